package com.sg.gardemex;

/**
 * The purchase points, read from db.dat's "sms" entry by Data.initSMS: PPContext (ends with the
 * 3-character price code), reBuy (nonzero: can be bought again), PPName, PPInfo. PPData is 1 while
 * a point is not bought and 0 once it is; Record.writeSmsDB/readSmsDB keep it. GMIDlet.smsMessage
 * asks the billing for a point and calls sendSucess with index when it is paid.
 */
public class Message {
	static byte[] PPData = new byte[8];
	static String[] PPContext;
	static byte[] reBuy;
	static String[] PPName;
	static String[] PPInfo;
	static int index;
	static Message me;
	/** The transitions the pay screen takes once the billing answers paid / unpaid; -1: no pay screen waits. */
	static byte payOn = -1, payBack = -1;

	public Message() {
		me = this;
	}

	static boolean canSendAgian(int i) {
		return reBuy[i] != 0 || PPData[i] != 0;
	}

	/**
	 * Grants point i (db.dat's PPInfo): 0 the full game, every level opened; 1 and 2 5000 and 15000
	 * gold; 3 endless bullets; 4 10 grenades; 5 30 rockets; 6 and 7 gun packs, guns 1-3 and 6-8
	 * carried. Marks it bought unless it can be bought again, saves, and leads a waiting pay
	 * screen on.
	 */
	void sendSucess(int i) {
		switch (i) {
		case 0:
			for (int[] row : UI.rankScore) {
				for (int k = 0; k < row.length; k++) {
					row[k] = Math.max(row[k], 0);
				}
			}
			break;
		case 1:
			Rank.money += 5000;
			break;
		case 2:
			Rank.money += 15000;
			break;
		case 3:
			PPData[3] = 0;
			break;
		case 4:
			Rank.bombNum += 10;
			break;
		case 5:
			Data.gun[9].bulletNum += 30;
			break;
		case 6:
		case 7:
			int first = i == 6 ? 1 : 6;
			for (int g = first; g < first + 3; g++) {
				Data.gun[g].isBuy = true;
				Data.gun[g].isEquip = true;
				Rank.gunList[g] = g;
			}
			break;
		}
		if (reBuy[i] == 0) {
			PPData[i] = 0;
		}
		Record.writeSmsDB();
		Record.writeDB();
		leavePay(payOn);
	}

	/** The billing answered unpaid: nothing is granted; a waiting pay screen leads back. */
	void sendFail() {
		leavePay(payBack);
	}

	/** The point the pay screen offers: from a level's result by level as Event's s_payPoint, else 0. */
	static int payPoint() {
		return GCanvas.lastLastStatus != GCanvas.ST_RANK ? 0
				: Engine.gameRank == 1 ? 6 : Engine.gameRank == 3 ? 0 : 7;
	}

	/** Leaves the pay screen by transition sm (none when -1), resuming the music the purchase paused. */
	static void leavePay(byte sm) {
		if (sm != -1) {
			payOn = payBack = -1;
			if (Sound.isPlayBG) {
				Sound.playCurMusic();
			}
			Engine.toNextStatus(sm);
		}
	}
}
