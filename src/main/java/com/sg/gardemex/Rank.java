package com.sg.gardemex;

/** SKELETON: the level being played; filled by issue 6. */
public class Rank {
	static int money, hp = 1000;
	static short bombNum;
	static int status;
	static boolean firstComing = true;
	static int[] gunList = { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static Gun gun;
	static boolean isFiring, isHoldGunchange, isSendMostBulletNum, vsMode, isCheckClear, rankOver;
	static int gunX, gunY, aimX, aimY;
	static float gunLineAngle, gunAngletemp;
	static int launchTime, shotNum, killNum, enemyNum, lossHP;

	static void initRank() {
	}

	static void free() {
	}

	static void run() {
	}

	static void draw() {
	}

	static void ctrl_pressed(int id, int x, int y) {
	}

	static void ctrl_move(int id, int x, int y) {
	}

	static void ctrl_released(int id, int x, int y) {
	}

	static void addShot(int x, int y, int toX, int toY, int type, int act) {
	}

	static void addDropList(int x, int y, int frame, int type, int trans, int w, int h, int value) {
	}

	static void addMoney(int x, int y, int money, int w, int h) {
	}

	static void toReload() {
	}

	static void changeGun(int id) {
	}

	static void resetAllKey() {
	}

	static void sender(Event event, short pathIndex) {
	}

	static void addTeachImage(int id, int x, int y, int anchor) {
	}

	static void removeTeachImage(int id) {
	}

	static void drawTeachImage(int layer) {
	}

	static void setTeachArea(int x, int y, int w, int h) {
	}

	static void setPiercedMask(int x, int y, int w, int h, boolean on) {
	}

	static void setGesture(int type, int x, int y, int toX, int toY) {
	}

	static void removeGestrue() {
	}

	static void setAimPos(int x, int y) {
	}

	static void locked(int id, boolean b) {
	}

	static void lockedAll(boolean b) {
	}

	static void playBGM(int index) {
	}

	static void initInfo(int index) {
	}
}
