package com.sg.gardemex;

/**
 * Decodes a script's packed parameters: the type in the top three bits, the value in the low 13
 * (Data.getParamType and getParamValue). Types 0 (int expression), 1 (bool expression) and
 * 2 (string) index the script's exp strings, 3 its arrays and 4 its big ints; 5 is the value
 * itself, 6 its negative and 7 a bool. Expressions are numbers and variables: "vN" is
 * scriptVar[N] and "enemy" is Rank.enemyNum; conditions compare two of them (== != >= <= > <)
 * and join comparisons with && and ||.
 */
public class Variable {
	static byte[] scriptVar = new byte[64];

	static int getInt(short a, String[] exp, int[] bInt) {
		int value = Data.getParamValue(a);
		switch (Data.getParamType(a)) {
		case Data.T_IEXP:
			return getIntValue(exp[value]);
		case Data.T_BEXP:
			return conditionIsTrue(exp[value]) ? 1 : 0;
		case Data.T_INT_B:
			return bInt[value];
		case Data.T_INT_M:
			return -value;
		default:
			return value;
		}
	}

	static boolean getBool(short a, String[] exp) {
		return Data.getParamType(a) == Data.T_BEXP ? conditionIsTrue(exp[Data.getParamValue(a)]) : Data.getParamValue(a) != 0;
	}

	static String getString(short a, String[] exp) {
		return exp[Data.getParamValue(a)];
	}

	static short[] getArray(short a, short[][] array) {
		return array[Data.getParamValue(a)];
	}

	/** A number, or the value of a variable. */
	static int getIntValue(String s) {
		s = s.trim();
		char c = s.charAt(0);
		if (c == '-' || c >= '0' && c <= '9') {
			return Integer.parseInt(s);
		}
		if (s.equals("enemy")) {
			return Rank.enemyNum;
		}
		return scriptVar[Integer.parseInt(s.substring(1))];
	}

	/** s_set: the variable "vN" takes the value of the expression. */
	static void set(String name, String value) {
		scriptVar[Integer.parseInt(name.trim().substring(1))] = (byte) getIntValue(value);
	}

	static boolean conditionIsTrue(String expression) {
		int i = expression.indexOf("||");
		if (i >= 0) {
			return conditionIsTrue(expression.substring(0, i)) || conditionIsTrue(expression.substring(i + 2));
		}
		i = expression.indexOf("&&");
		if (i >= 0) {
			return conditionIsTrue(expression.substring(0, i)) && conditionIsTrue(expression.substring(i + 2));
		}
		String[] ops = { "==", "!=", ">=", "<=", ">", "<" };
		for (int k = 0; k < ops.length; k++) {
			i = expression.indexOf(ops[k]);
			if (i > 0) {
				int a = getIntValue(expression.substring(0, i));
				int b = getIntValue(expression.substring(i + ops[k].length()));
				switch (k) {
				case 0:
					return a == b;
				case 1:
					return a != b;
				case 2:
					return a >= b;
				case 3:
					return a <= b;
				case 4:
					return a > b;
				default:
					return a < b;
				}
			}
		}
		return getIntValue(expression) != 0;
	}

	static String[] splitString(String source, String tag) {
		return Data.splitString(source, tag);
	}
}
