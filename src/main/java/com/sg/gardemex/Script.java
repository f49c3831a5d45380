package com.sg.gardemex;

/** SKELETON: filled by issue 5. */
public class Script {
	static String[] exp, gExp;
	static int[] bInt, gBInt;
	static short[][] array, gArray;
	static Event[] gEvents = new Event[0];
	static boolean isUserCtrl = true;

	static void loadScript(int rank) throws Exception {
	}

	static boolean runInitEvent() {
		return true;
	}
}
