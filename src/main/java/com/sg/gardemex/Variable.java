package com.sg.gardemex;

/** SKELETON: filled by issue 5. */
public class Variable {
	static byte[] scriptVar = new byte[64];

	static int getInt(short a, String[] exp, int[] bInt) {
		return 0;
	}

	static boolean getBool(short a, String[] exp) {
		return false;
	}

	static String getString(short a, String[] exp) {
		return "";
	}

	static short[] getArray(short a, short[][] array) {
		return null;
	}

	static int getIntValue(String s) {
		return Integer.parseInt(s.trim());
	}

	static void set(String name, String value) {
	}

	static boolean conditionIsTrue(String expression) {
		return false;
	}

	static String[] splitString(String source, String tag) {
		return Data.splitString(source, tag);
	}
}
