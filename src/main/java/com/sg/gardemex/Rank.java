package com.sg.gardemex;

import android.graphics.Bitmap;

import com.sg.csfkjy.R;

import java.util.Vector;

/**
 * The level being played: the map, the script's events, the sprites, the gun in hand that the
 * player aims and fires by touch, enemy shots, drops, money, grenades, the tutorial helpers the
 * script asks for, the in-game menu and the result. status: 0 playing, 3 the end playing out, 4
 * won, 5 lost.
 */
public class Rank {
	static int money, hp = 1000;
	static short bombNum;
	static int status;
	static boolean firstComing = true;
	static int[] gunList = { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static Gun gun;
	static boolean isFiring, isHoldGunchange, isSendMostBulletNum, vsMode, isCheckClear, rankOver;
	static int gunX, gunY, aimX, aimY;
	static float gunLineAngle, gunImageAngle;
	static int launchTime, shotNum, killNum, enemyNum, lossHP;

	static final int ST_PLAY = 0, ST_END = 3, ST_WON = 4, ST_LOST = 5;
	/** Controls while playing: 36 change gun, 37 reload, 2 grenade, 25 in-game menu. */
	static final short B_CHANGE = 36, B_RELOAD = 37, B_BOMB = 2, B_MENU = 25;
	static final short[] CONTROLS = { B_CHANGE, B_RELOAD, B_BOMB, B_MENU };
	/** The in-game menu: 70 main menu, 71 resume, 72 restart. */
	static final short[] MIDMENU = { 70, 71, 72 };
	static final short[] WON = { 46, 47, 48, 49 };
	static final short[] LOST = { 46, 73, 50, 49 };
	/** Grenade damage to every enemy on screen. */
	static final int BOMB_ACT = 500;
	/** Frames between the end of a level and its result. */
	static final int END_FRAMES = 30;
	/** What g_toInfo(index) shows. */
	static final String[][] INFOS = { { "按住屏幕瞄准并开火，", "松开停火" }, { "弹夹打空会自动换弹，", "也可点换弹按钮" },
			{ "手雷炸伤屏幕上所有敌人" }, { "点换枪按钮切换武器" }, { "击毁敌人会掉落物品，", "点击拾取" } };
	static final String[] DROP_NAMES = { "金钱", "子弹", "手雷", "修理" };
	static final int W_CLEAR = 0, W_TOUCH = 1, W_AIM = 2, W_INFO = 3;

	static int reloadTime, endTime, reward, score, aimPointer = -1, rocketX, rocketY, waitKind = -1;
	static boolean touched;
	static Button[] controls;
	/** Enemy shots: x, y, toX, toY, type, act, frame, frames. */
	static Vector<int[]> shots = new Vector<int[]>();
	/** Drops: x, y, frame, type, trans, w, h, value, frames left. */
	static Vector<int[]> drops = new Vector<int[]>();
	/** Money picked up, rising: x, y, money, frames left. */
	static Vector<int[]> moneys = new Vector<int[]>();
	/** Events waiting on the level: event, path index, W_ kind. */
	static Vector<Object[]> waits = new Vector<Object[]>();
	/** Teach images of group 15: id, x, y, anchor. */
	static Vector<int[]> teachImages = new Vector<int[]>();
	static int[] teachArea, aimPos, mask, gesture;

	static void initRank() {
		status = ST_PLAY;
		shotNum = killNum = lossHP = launchTime = reloadTime = endTime = reward = score = 0;
		isFiring = isHoldGunchange = isSendMostBulletNum = vsMode = isCheckClear = rankOver = touched = false;
		aimPointer = waitKind = -1;
		shots.clear();
		drops.clear();
		moneys.clear();
		waits.clear();
		teachImages.clear();
		teachArea = aimPos = mask = gesture = null;
		Event.waitTime = 0;
		Effect.EffectV.removeAllElements();
		enemyNum = 0;
		for (int i = 1; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i].carTeam == Sprite.CAR_ENEMY) {
				enemyNum++;
			}
		}
		Sprite car = Engine.sprite[Sprite.ROLEINDEX];
		car.hp_max = UI.hp + UI.armouredAdd[UI.armouredLevel];
		car.hp = hp = car.hp_max;
		car.act = (short) (UI.attack + UI.weaponAdd[UI.weaponLevel]);
		car.visible = car.runAI = true;
		// The gun in hand is the one whose picture Engine.loadGunImage loads: the first carried
		// after the pistol, the rocket launcher aside.
		int id = 0;
		for (int i = 1; i < gunList.length; i++) {
			if (gunList[i] != -1 && gunList[i] != 9) {
				id = gunList[i];
				break;
			}
		}
		// The sprites' pictures (group 0, one a model), then the level's own groups.
		Vector<String> models = new Vector<String>();
		for (int i = 0; i < Engine.sprite.length; i++) {
			if (!models.contains("" + Engine.sprite[i].model)) {
				models.addElement("" + Engine.sprite[i].model);
			}
		}
		Tools.loadImages(Tools.D_SPRITE, models.toArray(new String[models.size()]));
		Tools.loadImages(Tools.D_RANK);
		Tools.loadImages(Tools.D_UI);
		Engine.loadGunImage();
		changeGun(id);
		setAim(266, 150);
		Engine.initButton(CONTROLS);
		controls = Engine.bn;
		Map.init();
		playBGM(Map.BGM);
		firstComing = false;
	}

	static void free() {
		shots.clear();
		drops.clear();
		moneys.clear();
		waits.clear();
		teachImages.clear();
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.removeImageGroup(Tools.D_GUN);
		Tools.removeImageGroup(Tools.D_UI);
		Tools.removeImageGroup(Tools.D_DECK);
		Tools.removeImageGroup(Map.folder[Map.mapBGIndex]);
		Map.free();
	}

	static void run() {
		// Back from a screen that does not set the buttons (pay, second CG).
		if (Engine.bn == null) {
			Engine.initButton(status == ST_WON ? WON : status == ST_LOST ? LOST : CONTROLS);
			if (status < ST_WON) {
				controls = Engine.bn;
			}
		}
		if (status >= ST_WON) {
			return;
		}
		Engine.screenShake();
		if (GCanvas.isInfo) {
			resetAllKey();
		}
		if (status == ST_PLAY) {
			if (Event.waitTime > 0) {
				Event.waitTime--;
			} else {
				for (int i = 0; i < Script.gEvents.length; i++) {
					Script.gEvents[i].run();
				}
			}
		}
		for (int i = 0; i < Engine.sprite.length; i++) {
			Engine.sprite[i].run();
		}
		runGun();
		runShots();
		runDrops();
		if (status == ST_PLAY) {
			checkWaits();
			if (rankOver || Engine.sprite[Sprite.ROLEINDEX].hp <= 0) {
				status = ST_END;
				endTime = END_FRAMES;
				resetAllKey();
			}
		} else if (--endTime <= 0) {
			if (rankOver && Engine.sprite[Sprite.ROLEINDEX].hp > 0) {
				win();
			} else {
				lose();
			}
		}
	}

	private static void runGun() {
		if (reloadTime > 0 && --reloadTime == 0) {
			int need = gun.capasity - gun.cartridge;
			// The pistol's reserve is endless, and so is every other gun's but the rocket
			// launcher's once unlimited bullets (purchase 3) are bought.
			if (gun.id != 0 && (Message.PPData[3] != 0 || gun.id == 9)) {
				need = Math.min(need, gun.bulletNum);
				gun.bulletNum -= need;
			}
			gun.cartridge += need;
		}
		if (isFiring && reloadTime == 0 && status == ST_PLAY && Script.isUserCtrl) {
			int before = shotNum;
			gun.shot();
			if (shotNum > before) {
				int r = Tools.nextInt(0, gun.areaRange), a = Tools.nextInt(0, 359);
				hit(aimX + (int) (r * Math.cos(Math.toRadians(a))), aimY + (int) (r * Math.sin(Math.toRadians(a))));
			}
		}
		if (launchTime > 0 && --launchTime == 0) {
			// The rocket lands: every enemy near the point is hurt.
			for (int i = 1; i < Engine.sprite.length; i++) {
				Sprite s = Engine.sprite[i];
				if (isEnemy(s) && Math.abs(s.x - rocketX) < 80 && Math.abs(s.y - s.h / 2 - rocketY) < 80) {
					s.injure(gun.attack);
				}
			}
			Effect.addEffect(rocketX, rocketY, Effect.EFF_BOOM1, 0, 0, 3999);
			Engine.setShake(6, 3);
		}
		for (int i = 1; i < Engine.sprite.length; i++) {
			Engine.sprite[i].isRocketLock = gun.id == 9 && enemyAt(aimX, aimY) == i;
		}
	}

	/** A bullet lands at (x, y): the enemy there takes the gun's attack; a rocket waits for launchTime. */
	static void hit(int x, int y) {
		if (gun.id == 9) {
			rocketX = x;
			rocketY = y;
			return;
		}
		int t = enemyAt(x, y);
		if (t > 0) {
			Engine.sprite[t].injure(gun.attack);
			Effect.addEffect(x, y, Effect.EFF_SPARKS, 0, 0, 3999);
		}
	}

	static boolean isEnemy(Sprite s) {
		return s.visible && s.hp > 0 && s.carTeam == Sprite.CAR_ENEMY;
	}

	/**
	 * The enemy whose area holds (x, y), the front one (largest y) when several do, else -1. The
	 * area is the one Sprite.checkNearCar tests: left x + dx, bottom y + dy, dw wide, dh high.
	 */
	static int enemyAt(int x, int y) {
		int t = -1;
		for (int i = 1; i < Engine.sprite.length; i++) {
			Sprite s = Engine.sprite[i];
			if (isEnemy(s) && Tools.hit(x, y, s.x + s.dx, s.y + s.dy - s.dh, s.dw, s.dh)
					&& (t == -1 || s.y > Engine.sprite[t].y)) {
				t = i;
			}
		}
		return t;
	}

	private static void runShots() {
		for (int i = shots.size() - 1; i >= 0; i--) {
			int[] s = shots.elementAt(i);
			if (++s[6] >= s[7]) {
				shots.removeElementAt(i);
				Sprite car = Engine.sprite[Sprite.ROLEINDEX];
				if (car.hp > 0 && status == ST_PLAY) {
					car.injure(s[5]);
					lossHP += s[5];
					Effect.addEffect(s[2], s[3], Effect.EFF_ROLEISINJURE, 0, 0, 3999);
					Engine.setShake(3, 2);
				}
			}
		}
	}

	private static void runDrops() {
		for (int i = drops.size() - 1; i >= 0; i--) {
			if (--drops.elementAt(i)[8] <= 0) {
				drops.removeElementAt(i);
			}
		}
		for (int i = moneys.size() - 1; i >= 0; i--) {
			int[] m = moneys.elementAt(i);
			m[1]--;
			if (--m[3] <= 0) {
				moneys.removeElementAt(i);
			}
		}
	}

	/** Ends the waits that are met: no enemy left, the area touched, the aim on the point, the info gone. */
	private static void checkWaits() {
		for (int i = waits.size() - 1; i >= 0; i--) {
			Object[] w = waits.elementAt(i);
			boolean end = false;
			switch ((Integer) w[2]) {
			case W_CLEAR:
				end = true;
				for (int j = 1; j < Engine.sprite.length; j++) {
					if (isEnemy(Engine.sprite[j])) {
						end = false;
					}
				}
				isCheckClear = !end;
				break;
			case W_TOUCH:
				end = touched;
				if (end) {
					teachArea = null;
				}
				break;
			case W_AIM:
				end = aimPos == null || Math.abs(aimX - aimPos[0]) <= 20 && Math.abs(aimY - aimPos[1]) <= 20;
				if (end) {
					aimPos = null;
				}
				break;
			default:
				end = !GCanvas.isInfo;
				break;
			}
			if (end) {
				waits.removeElementAt(i);
				((Event) w[0]).setEnd((Short) w[1]);
			}
		}
	}

	/** Won: the score from hit rate and damage, the next level opened, the reward paid, saved. */
	static void win() {
		status = ST_WON;
		int rate = killNum * 100 / Math.max(1, shotNum);
		int loss = lossHP * 100 / Math.max(1, Engine.sprite[Sprite.ROLEINDEX].hp_max);
		score = 1 + (rate >= 10 ? 1 : 0) + (loss <= 30 ? 1 : 0);
		// The first top score of a level pays a bonus.
		int old = UI.rankScore[Engine.gameRank / 10][Engine.gameRank % 10];
		reward = (100 + Engine.gameRank * 20) * score + (score == 3 && old < 3 ? 500 : 0);
		money += reward;
		UI.setRankSocre(score);
		Record.writeDB();
		Engine.initButton(WON);
		GCanvas.sound.playMusicFromSoundPool(39);
		Engine.toTeach(Engine.T_TO_WEAPON);
	}

	static void lose() {
		status = ST_LOST;
		Record.writeDB();
		Engine.initButton(LOST);
	}

	static void draw() {
		Map.drawMap();
		for (int i = 0; i < Engine.sprite.length; i++) {
			Engine.sprite[i].paint(1000 + Engine.sprite[i].y);
			Engine.sprite[i].drawRocketLock(3050);
		}
		for (int i = 0; i < shots.size(); i++) {
			int[] s = shots.elementAt(i);
			Tools.addImage(9, s[4] & 3, s[0] + (s[2] - s[0]) * s[6] / s[7], s[1] + (s[3] - s[1]) * s[6] / s[7],
					(byte) 12, (byte) 0, 2500);
		}
		for (int i = 0; i < drops.size(); i++) {
			int[] d = drops.elementAt(i);
			if (d[8] > 60 || d[8] % 4 < 2) {
				Tools.addImage(9, 4 + (d[3] & 3), d[0], d[1], (byte) 12, (byte) d[4], 2600);
				Tools.addString(DROP_NAMES[d[3] & 3], d[0], d[1], (byte) 12, 14, 1, 0xffffffff, 2601);
			}
		}
		for (int i = 0; i < moneys.size(); i++) {
			int[] m = moneys.elementAt(i);
			Tools.addString("+" + m[2], m[0], m[1], (byte) 12, 16, 1, 0xffffe000, 2700);
		}
		if (status < ST_WON) {
			loadGunImage(gun);
			gun.draw(gunX, gunY, 3000, (int) gunImageAngle);
			Tools.addARC(aimX - gun.areaRange, aimY - gun.areaRange, gun.areaRange * 2, gun.areaRange * 2, 0, 360,
					false, (byte) 0, 0xffff3030, 3100);
			Tools.addImage(5, 0, aimX, aimY, (byte) 12, (byte) 0, 3100);
			drawHud();
		} else {
			drawResult();
		}
		drawTeach();
		if (GCanvas.gameStatus == GCanvas.ST_RANK) {
			Engine.drawButton(3750);
		}
		if (status < ST_WON && Engine.bn == controls && GCanvas.gameStatus == GCanvas.ST_RANK) {
			drawLabel(B_CHANGE, isHoldGunchange ? Data.gun[nextGun()].name : "换枪");
			drawLabel(B_RELOAD, reloadTime > 0 ? "换弹中" : "换弹");
			drawLabel(B_BOMB, "手雷x" + bombNum);
			drawLabel(B_MENU, "菜单");
		}
	}

	private static void drawLabel(int id, String word) {
		short[] r = Data.buttonData[id];
		Tools.addString(word, r[0] + r[2] / 2, r[1] + r[3] / 2, (byte) 12, 16, 1, 0xffffffff, 3751);
	}

	private static void drawHud() {
		Sprite car = Engine.sprite[Sprite.ROLEINDEX];
		Tools.addImage(5, 1, 4, 4, (byte) 0, (byte) 0, 3500);
		Tools.addImage(5, 3, 10, 10, 0, 0, 150, 10, (byte) 0, (byte) 0, 3501);
		Tools.addImage(5, 3, 10, 10, 0, 10, car.hp * 150 / Math.max(1, car.hp_max), 10, (byte) 0, (byte) 0, 3502);
		Tools.addString(car.hp + "/" + car.hp_max, 85, 15, (byte) 12, 12, 0, 0xffffffff, 3503);
		Tools.addImage(5, 6, 10, 26, (byte) 0, (byte) 0, 3501);
		Tools.addString("" + money, 34, 36, (byte) 1, 16, 1, 0xffffe000, 3503);
		Tools.addImage(5, 4, 110, 26, (byte) 0, (byte) 0, 3501);
		String reserve = gun.id == 0 || Message.PPData[3] == 0 && gun.id != 9 ? "∞" : "" + gun.bulletNum;
		Tools.addString(gun.cartridge + "/" + reserve, 134, 36, (byte) 1, 16, 1, 0xffffffff, 3503);
		Tools.addString(gun.name, 10, 300, (byte) 1, 16, 1, 0xffffffff, 3503);
	}

	private static void drawResult() {
		boolean won = status == ST_WON;
		Tools.addImage(5, 7, 266, 160, (byte) 12, (byte) 0, 3700);
		Tools.addString(won ? "胜利" : "失败", 150, 90, (byte) 12, 28, 1, won ? 0xffffe000 : 0xffff4040, 3701);
		int down = 0;
		for (int i = 1; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i].carTeam == Sprite.CAR_ENEMY && Engine.sprite[i].hp <= 0) {
				down++;
			}
		}
		Tools.addString("击毁 " + down + "   命中率 " + (shotNum == 0 ? 0 : killNum * 100 / shotNum) + "%", 90, 135,
				(byte) 1, 16, 0, 0xffffffff, 3701);
		Tools.addString("损伤 " + lossHP + "   金钱 " + money, 90, 160, (byte) 1, 16, 0, 0xffffffff, 3701);
		if (won) {
			for (int i = 0; i < 3; i++) {
				Tools.addImage(5, 8, 100 + i * 36, 200, i < score ? 0 : 30, 0, 30, 30, (byte) 12, (byte) 0, 3701);
			}
			Tools.addString("奖励 " + reward, 230, 200, (byte) 1, 18, 1, 0xffffe000, 3701);
		}
	}

	private static void drawTeach() {
		if (mask != null) {
			Tools.drawPiercedMask(mask[0], mask[1], mask[2], mask[3], 0xaa000000, 3800);
		}
		if (teachArea != null && GCanvas.gameTime % 8 < 6) {
			Tools.addRect(teachArea[0], teachArea[1], teachArea[2], teachArea[3], false, (byte) 0, 0xffffff00, 3850);
		}
		if (aimPos != null) {
			Tools.addARC(aimPos[0] - 20, aimPos[1] - 20, 40, 40, 0, 360, false, (byte) 0, 0xff00ff00, 3850);
		}
		if (gesture != null) {
			// A tap (type 0) blinks on its point, a slide moves from the point to the other.
			int t = GCanvas.gameTime % 30;
			int x = gesture[0] == 0 ? gesture[1] : gesture[1] + (gesture[3] - gesture[1]) * t / 29;
			int y = gesture[0] == 0 ? gesture[2] : gesture[2] + (gesture[4] - gesture[2]) * t / 29;
			if (gesture[0] != 0 || t < 20) {
				Tools.addImage(9, 8, x, y, (byte) 3, (byte) 0, 3900);
			}
		}
	}

	static void ctrl_pressed(int id, int x, int y) {
		if (status != ST_PLAY) {
			return;
		}
		if (teachArea != null && Tools.hit(x, y, teachArea[0], teachArea[1], teachArea[2], teachArea[3])) {
			touched = true;
		}
		for (int i = drops.size() - 1; i >= 0; i--) {
			int[] d = drops.elementAt(i);
			if (Tools.hit(x, y, d[0] - d[5] / 2, d[1] - d[6] / 2, d[5], d[6])) {
				drops.removeElementAt(i);
				collect(d);
				return;
			}
		}
		if (Engine.bn != null) {
			for (int i = 0; i < Engine.bn.length; i++) {
				if (Tools.hit(x, y, Engine.bn[i].x, Engine.bn[i].y, Engine.bn[i].w, Engine.bn[i].h)) {
					isHoldGunchange = Engine.bn[i].id == B_CHANGE && !Engine.bn[i].isHold;
					return;
				}
			}
		}
		if (Script.isUserCtrl) {
			aimPointer = id;
			setAim(x, y);
			isFiring = true;
		}
	}

	static void ctrl_move(int id, int x, int y) {
		if (id == aimPointer && status == ST_PLAY) {
			setAim(x, y);
		}
	}

	static void ctrl_released(int id, int x, int y) {
		isHoldGunchange = false;
		if (id == aimPointer) {
			isFiring = false;
			aimPointer = -1;
		}
	}

	/** A drop touched: 0 money, 1 bullets for the gun in hand, 2 grenades, 3 car repair. */
	static void collect(int[] d) {
		switch (d[3]) {
		case 0:
			addMoney(d[0], d[1], d[7], 50, 12);
			break;
		case 1:
			gun.bulletNum = (short) Math.min(999, gun.bulletNum + d[7]);
			break;
		case 2:
			bombNum += d[7];
			break;
		default:
			Sprite car = Engine.sprite[Sprite.ROLEINDEX];
			car.hp = Math.min(car.hp_max, car.hp + d[7]);
			break;
		}
		Effect.addEffect(d[0], d[1], Effect.EFF_GETITEM, 0, 0, 3999);
		GCanvas.sound.playMusicFromSoundPool(39);
	}

	/** The aim moves to (x, y); the gun at the bottom follows it and turns to it. */
	static void setAim(int x, int y) {
		aimX = x;
		aimY = y;
		gunX = 300 + x * 150 / GCanvas.SCREEN_WIDTH;
		gunY = 240 + y * 40 / GCanvas.SCREEN_HEIGHT;
		gunLineAngle = (float) Math.toDegrees(Math.atan2(aimY - gunY, aimX - gunX));
		// The gun pictures point left.
		gunImageAngle = gunLineAngle - 180;
	}

	/** Enemy fire from (x, y) that lands on (toX, toY) and hurts the player's car by act. */
	static void addShot(int x, int y, int toX, int toY, int type, int act) {
		int frames = Math.max(8, (int) Math.hypot(toX - x, toY - y) / 12);
		shots.addElement(new int[] { x, y, toX, toY, type, act, 0, frames });
	}

	/** An item dropped at (x, y), w x h, there to be touched for 300 frames. */
	static void addDropList(int x, int y, int frame, int type, int trans, int w, int h, int value) {
		drops.addElement(new int[] { x, y, frame, type, trans, w, h, value, 300 });
	}

	static void addMoney(int x, int y, int money, int w, int h) {
		Rank.money += money;
		moneys.addElement(new int[] { x, y, money, 20 });
		Effect.addEffect(x, y, Effect.EFF_GETMONEY, 0, 0, 3999);
	}

	static void toReload() {
		boolean endless = gun.id == 0 || Message.PPData[3] == 0 && gun.id != 9;
		if (reloadTime == 0 && gun.cartridge < gun.capasity && (endless || gun.bulletNum > 0)) {
			reloadTime = Math.max(1, gun.reloadTime);
			GCanvas.sound.playMusicFromSoundPool(2);
		}
	}

	/** Takes gun id in hand (the reload in progress is dropped). */
	static void changeGun(int id) {
		gun = Data.gun[id];
		gun.delay = 0;
		gun.areaRange = gun.areaRange_min;
		reloadTime = launchTime = 0;
		loadGunImage(gun);
	}

	/** The next carried gun after the one in hand (the pistol is always carried). */
	static int nextGun() {
		for (int i = 1; i < gunList.length; i++) {
			int id = (gun.id + i) % gunList.length;
			if (gunList[id] == id) {
				return id;
			}
		}
		return gun.id;
	}

	static void loadGunImage(Gun g) {
		int f = g.id == 0 ? g.imageIndex : g.imageIndex + g.level;
		if (!loaded(8, f)) {
			Tools.loadImages(Tools.D_GUN, new String[] { "" + f });
		}
	}

	/** Whether picture frame of group is loaded. */
	private static boolean loaded(int group, int frame) {
		Bitmap[] g = Tools.imgGroup[group];
		return g != null && frame < g.length && g[frame] != null;
	}

	static void throwBomb() {
		if (bombNum <= 0) {
			GCanvas.setInfo(new String[] { "手雷不足！" });
			return;
		}
		bombNum--;
		for (int i = 1; i < Engine.sprite.length; i++) {
			Sprite s = Engine.sprite[i];
			if (isEnemy(s) && s.x > 0 && s.x < GCanvas.SCREEN_WIDTH) {
				s.injure(BOMB_ACT);
				Effect.addEffect(s.x, s.y - s.h / 2, Effect.EFF_BOOM1, 0, 0, 3999);
			}
		}
		Engine.setShake(8, 3);
		Engine.setScreenFlash(1, 0);
		GCanvas.sound.playMusicFromSoundPool(7);
	}

	/** The in-game menu over the level (GCanvas.midMenuDraw draws it). */
	static void toMidMenu() {
		resetAllKey();
		Engine.initButton(MIDMENU);
		GCanvas.setST(GCanvas.ST_MIDMENU, 0);
	}

	/** Back from the in-game menu, with the level's controls as they were. */
	static void resume() {
		Engine.bn = controls;
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}

	static void resetAllKey() {
		isFiring = isHoldGunchange = false;
		aimPointer = -1;
		if (Engine.bn != null) {
			for (int i = 0; i < Engine.bn.length; i++) {
				Engine.bn[i].status = 0;
			}
		}
		Engine.pressButtonId = -1;
	}

	/** The event waits on the level; what it waits for was set just before (s_checkClear sets nothing). */
	static void sender(Event event, short pathIndex) {
		waits.addElement(new Object[] { event, pathIndex, waitKind == -1 ? W_CLEAR : waitKind });
		waitKind = -1;
	}

	static void addTeachImage(int id, int x, int y, int anchor) {
		if (!loaded(15, id)) {
			Tools.loadImages(Tools.D_TEACH, new String[] { "" + id });
		}
		teachImages.addElement(new int[] { id, x, y, anchor });
	}

	static void removeTeachImage(int id) {
		for (int i = teachImages.size() - 1; i >= 0; i--) {
			if (teachImages.elementAt(i)[0] == id) {
				teachImages.removeElementAt(i);
			}
		}
	}

	static void drawTeachImage(int layer) {
		for (int i = 0; i < teachImages.size(); i++) {
			int[] t = teachImages.elementAt(i);
			if (loaded(15, t[0])) {
				Tools.addImage(15, t[0], t[1], t[2], (byte) t[3], (byte) 0, layer);
			}
		}
	}

	/** s_touch: the area to be touched. */
	static void setTeachArea(int x, int y, int w, int h) {
		teachArea = new int[] { x, y, w, h };
		touched = false;
		waitKind = W_TOUCH;
	}

	static void setPiercedMask(int x, int y, int w, int h, boolean on) {
		mask = on ? new int[] { x, y, w, h } : null;
	}

	static void setGesture(int type, int x, int y, int toX, int toY) {
		gesture = new int[] { type, x, y, toX, toY };
	}

	static void removeGestrue() {
		gesture = null;
	}

	/** s_checkAim: the point the aim must reach. */
	static void setAimPos(int x, int y) {
		aimPos = new int[] { x, y };
		waitKind = W_AIM;
	}

	static void locked(int id, boolean b) {
		Engine.lockedButton(id, b);
	}

	static void lockedAll(boolean b) {
		Engine.lockedButtonAll(b);
	}

	/** 0 and 1 the level music, 2 the boss. */
	static void playBGM(int index) {
		Sound.playmusic(new int[] { R.raw.bgm_rank0, R.raw.bgm_rank1, R.raw.bgm_boss }[index], true);
	}

	/** g_toInfo: shows INFOS[index]; the wait ends when it is dismissed. */
	static void initInfo(int index) {
		GCanvas.setInfo(INFOS[index % INFOS.length]);
		waitKind = W_INFO;
	}
}
