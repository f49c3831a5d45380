package com.sg.gardemex;

/** SKELETON: purchase points; filled by issue 7. */
public class Message {
	static byte[] PPData = new byte[8];
	static String[] PPContext;
	static byte[] reBuy;
	static String[] PPName;
	static String[] PPInfo;
	static int index;
	static Message me;

	public Message() {
		me = this;
	}

	static boolean canSendAgian(int i) {
		return reBuy[i] != 0 || PPData[i] != 0;
	}

	void sendSucess(int i) {
	}
}
