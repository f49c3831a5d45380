package com.sg.gardemex;

import android.graphics.Color;

/**
 * A touch button: the rectangle of Data.buttonData row id. isHold locks it (a tutorial), status is
 * 0 up and 1 pressed. The release is where a button acts, by the screen it is on. Drawn as a plain
 * shape with a word; pressed and locked buttons in other colours.
 */
public class Button {
	short id;
	short x, y, w, h;
	boolean isHold;
	byte status;

	/** The word each button shows, by id. */
	static final String[] WORDS = { "开始游戏", "退出", "", "", "返回", "礼包", "购买", "升级", "枪械", "车辆", "开始", "子弹", "确定",
			"▲", "▼", "", "", "", "", "返回", "", "", "", "", "", "", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "", "", "", "", "", "", "", "", "", "", "下一关", "重玩", "强化武器", "商店", "改装车辆", "开始", "帮助",
			"关于", "音乐", "跳过", "×", "领取", "领取", "领取", "领取", "领取", "领取", "领取", "继续", "购买", "购买", "购买",
			"购买", "返回", "主菜单", "继续游戏", "重新开始", "礼包", "确定", "", "更多" };

	public Button(short id, short x, short y, short w, short h) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/** This button's id when (px, py) lies on it and it is not locked, else -1. */
	byte getButtonId(int px, int py) {
		if (!isHold && Tools.hit(px, py, x, y, w, h)) {
			return (byte) id;
		}
		return -1;
	}

	void pressedEvent(int pointer, int px, int py) {
		status = 1;
	}

	void moveEvent(int pointer, int px, int py) {
		status = 1;
	}

	void releasedEvent(int pointer, int px, int py) {
		status = 0;
		GCanvas.sound.playMusicFromSoundPool(35);
		if (Engine.isTeach && Engine.teachType < TEACH_BUTTON.length && TEACH_BUTTON[Engine.teachType] == id) {
			Engine.teachFinished(Engine.teachType, TEACH_IMAGE[Engine.teachType]);
			Engine.lockedButtonAll(false);
		}
		switch (GCanvas.gameStatus) {
		case GCanvas.ST_WAIT:
			if (id == 51) {
				Engine.toNextStatus(UI.haveGet ? Engine.SM_WAIT_MENU : Engine.SM_WAIT_GET);
			}
			break;
		case GCanvas.ST_GET:
			released_get();
			break;
		case GCanvas.ST_MENU:
			released_menu();
			break;
		case GCanvas.ST_WORLDMAP:
			released_worldMap();
			break;
		case GCanvas.ST_FIRSTCG:
			Engine.toNextStatus(Engine.SM_TO_RANK);
			break;
		case GCanvas.ST_SECONDCG:
			Engine.toNextStatus(Engine.SM_SECONDCG_PAY);
			break;
		case GCanvas.ST_WEAPONANDCAR:
			released_weapon();
			break;
		case GCanvas.ST_SHOP:
			released_shop();
			break;
		case GCanvas.ST_PAY1:
			released_pay();
			break;
		case GCanvas.ST_RANK:
		case GCanvas.ST_MIDMENU:
			released_rank();
			break;
		}
	}

	/** The button that ends each tutorial step (Engine.T_*), and the teach image it removes. */
	static final short[] TEACH_BUTTON = { 26, 10, -1, -1, -1, 48, 15, 12, 12, 7, 15, 12, 16, 12, 17, 12, 10, 11 };
	static final short[] TEACH_IMAGE = { 20, 18, -1, -1, -1, 10, 11, 12, 13, 14, 15, 12, 16, 12, 17, 12, 18, 21 };

	/** Days 1..6 (57..62) in order, once a day; the big card (63) once all six are in. */
	private void released_get() {
		if (id == 56) {
			Engine.toNextStatus(Engine.SM_GET_MENU);
		} else if (id >= 57 && id <= 62) {
			int day = id - 57;
			if (!UI.haveGet && UI.isGet[day] == 0 && (day == 0 || UI.isGet[day - 1] > 0)) {
				UI.isGet[day] = 1;
				UI.haveGet = true;
				switch (day) {
				case 0:
					Rank.money += 100;
					break;
				case 1:
					Rank.bombNum += 1;
					break;
				case 3:
					Rank.money += 300;
					break;
				case 4:
					Data.gun[9].bulletNum += 5;
					break;
				default:
					// Days 3 and 6: 200 bullets for every gun carried, the pistol's are endless.
					for (int i = 1; i < Rank.gunList.length - 1; i++) {
						if (Rank.gunList[i] == i) {
							Data.gun[i].bulletNum = (short) Math.min(999, Data.gun[i].bulletNum + 200);
						}
					}
					break;
				}
				GCanvas.sound.playMusicFromSoundPool(39);
			}
		} else if (id == 63 && !UI.haveGet && UI.isGet[5] > 0) {
			Rank.money += 300;
			Rank.bombNum += 5;
			UI.isGet = new int[6];
			UI.haveGet = true;
			GCanvas.sound.playMusicFromSoundPool(39);
		}
	}

	/** 0 start, 52 help, 53 about, 54 sound on/off, 1 exit, 76 more games. */
	private void released_menu() {
		switch (id) {
		case 0:
			Engine.toNextStatus(Engine.SM_MENU_WORLDMAP);
			break;
		case 52:
			Engine.toNextStatus(Engine.SM_MENU_HELP);
			// Help has no buttons, so the touch that leaves it must not find this press and
			// release on 52 again once the menu is back.
			Engine.pressButtonId = -1;
			break;
		case 53:
			GCanvas.ui.drawAbout();
			break;
		case 54:
			Sound.isPlayBG = Sound.isPlayEffect = !Sound.isPlayBG;
			if (Sound.isPlayBG) {
				Sound.playCurMusic();
			} else {
				Sound.pauseCurMusic();
			}
			break;
		case 1:
			GMIDlet.exitGame();
			break;
		case 76:
			GMIDlet.moreGame();
			break;
		}
	}

	/** 26..35 pick a level of the chapter shown, if it is open; 19 goes back to the title. */
	private void released_worldMap() {
		if (id == 19) {
			Engine.toNextStatus(Engine.SM_WORLDMAP_MENU);
		} else if (id >= 26 && id <= 35) {
			int k = id - 26;
			if (UI.rankScore[UI.bigRank][k] > -1) {
				Engine.gameRank = UI.bigRank * 10 + k;
				Engine.toNextStatus(Engine.SM_WORLDMAP_WEAPON);
			} else {
				GCanvas.setInfo(new String[] { "关卡未开启！" });
			}
		}
	}

	/** The step that follows each tutorial step on the weapon screen (Engine.T_*), -1 for none. */
	static final byte[] TEACH_NEXT = { -1, -1, -1, -1, -1, -1, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17, -1, -1 };

	/**
	 * The weapon and car screen. 15..17 list rows, 13/14 page the gun list, 6/7 buy and upgrade tabs,
	 * 8 guns, 9 the car, 12 buys, equips or upgrades the chosen row, 11 the shop, 10 start, 4 back,
	 * 5 the pay screen.
	 */
	private void released_weapon() {
		// A step this button has just ended (Button.releasedEvent) leads on to the next one.
		int step = !Engine.isTeach && Engine.teachType < TEACH_NEXT.length && TEACH_BUTTON[Engine.teachType] == id
				? TEACH_NEXT[Engine.teachType] : -1;
		Gun g = Data.gun[UI.gunIndex + 1];
		switch (id) {
		case 4:
			Engine.toNextStatus(Engine.SM_WEAPON_WORLDMAP);
			break;
		case 5:
			Engine.toNextStatus(Engine.SM_WEAPON_PAY);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
			UI.isDrawWeapon = (byte) (id == 7 ? 1 : id == 9 ? 2 : 0);
			UI.isChoosegun = true;
			UI.replaceStatus = new byte[3];
			UI.waitID = -1;
			UI.gunClipIndex = UI.carClipIndex = UI.attributeIndex = 0;
			break;
		case 10:
			if (Rank.firstComing) {
				Rank.firstComing = false;
				Record.writeDB();
				Engine.toNextStatus(Engine.SM_WEAPON_FIRSTCG);
			} else {
				Engine.toNextStatus(Engine.SM_TO_RANK);
			}
			break;
		case 11:
			Engine.toNextStatus(Engine.SM_WEAPON_SHOP);
			break;
		case 12:
			if (!buyOrUpgrade(g) && (step == Engine.T_EQUIP || step > Engine.T_UPDATEUI)) {
				step = Engine.T_TO_RANK;
			} else if (step == Engine.T_EQUIP && (UI.isDrawWeapon == 2 || g.isEquip)) {
				step = UI.isDrawWeapon == 2 ? Engine.T_TO_RANK : Engine.T_UPDATEUI;
			}
			break;
		case 13:
		case 14:
			if (UI.isDrawWeapon == 0 && UI.curstatus == UI.ST_STOP && (id == 13 ? UI.gunStart < 2 : UI.gunStart > 0)) {
				UI.scrolled = 0;
				GCanvas.ui.setBuyWeaponuistatus(id == 13 ? UI.ST_AUTOUP : UI.ST_AUTODOWN);
			}
			break;
		case 15:
		case 16:
		case 17:
			chooseRow(id - 15);
			break;
		}
		if (step != -1) {
			Engine.toTeach(step);
		}
	}

	/** Picks a gun (tab 0), a part (tab 1) or a car row (tab 2); a part or car row shows its next look. */
	private static void chooseRow(int row) {
		if (UI.isDrawWeapon == 0) {
			if (UI.curstatus == UI.ST_STOP) {
				UI.gunIndex = (byte) (UI.gunStart * 3 + row);
				UI.isChoosegun = true;
				UI.replaceStatus = new byte[3];
				UI.attributeIndex = 0;
			}
			return;
		}
		if (UI.isDrawWeapon == 2 && row > 1) {
			return;
		}
		UI.isChoosegun = true;
		Gun g = Data.gun[UI.gunIndex + 1];
		boolean up;
		if (UI.isDrawWeapon == 1) {
			UI.gunChooseIndex = (byte) row;
			up = g.gunparts[row] < partMax(g, row) - 1;
		} else {
			UI.carChooseIndex = (byte) row;
			up = row == 0 ? UI.armouredLevel < UI.armouredLevelMax : UI.weaponLevel < UI.weaponLevelMax;
		}
		if (up && UI.replaceStatus[row] == 0) {
			UI.nowIsbuy = 2;
			UI.resetreplaceStatus();
			UI.nowIsbuy = 0;
			UI.waitID = (byte) row;
		}
	}

	/** The number of levels of part p: 0 the spear (range), 1 the body (capacity), 2 the muzzle (attack). */
	static int partMax(Gun g, int p) {
		return p == 0 ? g.spearMax : p == 1 ? g.gunbodyMax : g.muzzleLevelMax;
	}

	/** Button 12 on the chosen row; false when a purchase was refused. Every change is saved. */
	private static boolean buyOrUpgrade(Gun g) {
		if (UI.isDrawWeapon == 2) {
			int row = UI.carChooseIndex;
			int level = row == 0 ? UI.armouredLevel : UI.weaponLevel;
			if (level >= (row == 0 ? UI.armouredLevelMax : UI.weaponLevelMax)) {
				GCanvas.setInfo(new String[] { "已达到最高级！" });
				return false;
			}
			if (!pay(row == 0 ? UI.armouredPrice[level + 1] : UI.weaponPrice[level + 1])) {
				return false;
			}
			if (row == 0) {
				UI.armouredLevel++;
			} else {
				UI.weaponLevel++;
			}
			UI.isChoosegun = true;
			UI.replaceStatus[row] = 0;
			UI.carClipIndex = 0;
		} else if (!g.isBuy) {
			if (UI.isDrawWeapon == 1) {
				GCanvas.setInfo(new String[] { "请先购买该枪！" });
				return false;
			}
			if (!pay(g.price)) {
				return false;
			}
			g.isBuy = true;
		} else if (UI.isDrawWeapon == 0) {
			g.isEquip = !g.isEquip;
			Rank.gunList[g.id] = g.isEquip ? g.id : -1;
		} else {
			int p = UI.gunChooseIndex;
			if (g.gunparts[p] >= partMax(g, p) - 1) {
				GCanvas.setInfo(new String[] { "已达到最高级！" });
				return false;
			}
			if (!g.canUpdate(p)) {
				GCanvas.setInfo(new String[] { "请先升级其他部件！" });
				return false;
			}
			if (!pay(Data.gunclip[g.id].gunclipPrice[p])) {
				return false;
			}
			if (p == 0) {
				g.addAREA();
			} else if (p == 1) {
				g.addCAP();
			} else {
				g.addAtt();
			}
			g.level = (byte) Math.min(g.gunparts[0], Math.min(g.gunparts[1], g.gunparts[2]));
			UI.replaceStatus[p] = 0;
			UI.gunClipIndex = 0;
		}
		Record.writeDB();
		GCanvas.sound.playMusicFromSoundPool(39);
		return true;
	}

	/** Takes price from Rank.money, or says there is not enough. */
	private static boolean pay(int price) {
		if (Rank.money < price) {
			GCanvas.setInfo(new String[] { "金币不足！" });
			return false;
		}
		Rank.money -= price;
		return true;
	}

	/** The shop: 42..45 pick a card, 65..68 buy the card picked, 69 back to where the shop was entered from. */
	private void released_shop() {
		if (id >= 42 && id <= 45) {
			// From item 3 on only three cards are shown; the fourth place is empty.
			if (UI.itemIndex + id - 42 < UI.info.length) {
				UI.touchID = id - 42;
			}
		} else if (id >= 65 && id <= 68) {
			UI.shouBuy(id - 65);
			Record.writeDB();
		} else if (id == 69) {
			Engine.toNextStatus(GCanvas.lastStatus == GCanvas.ST_RANK ? Engine.SM_SHOP_RANK : Engine.SM_SHOP_WEAPON);
		}
	}

	/**
	 * The pay screen: 74 asks for the point it offers (Message.payPoint). Paid, it leads on: back to
	 * the weapon screen, from a level's result back to it (lost: the level again), from the second
	 * CG to the next level (its first CG the first time); unpaid back to the weapon screen or the
	 * result. A point already bought leads on at once.
	 */
	private void released_pay() {
		if (id == 74) {
			byte from = GCanvas.lastLastStatus;
			Message.payOn = from == GCanvas.ST_WEAPONANDCAR ? Engine.SM_PAY_WEAPON
					: from == GCanvas.ST_RANK ? Rank.status == 5 ? Engine.SM_PAYTO_RANK : Engine.SM_PAY_RANK
					: Rank.firstComing ? Engine.SM_PAYTO_FIRSTCG : Engine.SM_PAYTO_RANK;
			Message.payBack = from == GCanvas.ST_RANK ? Engine.SM_PAY_RANK : Engine.SM_PAY_WEAPON;
			int point = Message.payPoint();
			if (Message.canSendAgian(point)) {
				GMIDlet.me.smsMessage(point);
			} else {
				Message.leavePay(Message.payOn);
			}
		}
	}

	/**
	 * The level's controls, the in-game menu and the result. Playing: 36 change gun, 37 reload, 2
	 * grenade, 25 in-game menu. In-game menu: 71 resume, 72 restart, 70 main menu. Result: 46 on
	 * (won: the next level, or the second CG after a chapter's last; lost: the next level if it
	 * is open, else this one again), 47 retry, 48 weapons, 50 car, 49 shop, 73 pay screen.
	 */
	private void released_rank() {
		if (GCanvas.gameStatus == GCanvas.ST_MIDMENU) {
			if (id == 71) {
				Rank.resume();
			} else if (id == 72) {
				Engine.toNextStatus(Engine.SM_TO_RANK);
			} else if (id == 70) {
				// What the level has brought in so far is kept.
				Record.writeDB();
				Engine.toNextStatus(Engine.SM_RANK_MENU);
			}
			return;
		}
		if (Rank.status == Rank.ST_PLAY) {
			switch (id) {
			case Rank.B_CHANGE:
				Rank.changeGun(Rank.nextGun());
				break;
			case Rank.B_RELOAD:
				Rank.toReload();
				break;
			case Rank.B_BOMB:
				Rank.throwBomb();
				break;
			case Rank.B_MENU:
				Rank.toMidMenu();
				break;
			}
			return;
		}
		if (Rank.status < Rank.ST_WON) {
			return;
		}
		switch (id) {
		case 46:
			int next = Engine.gameRank + 1;
			if (Rank.status == Rank.ST_WON || next < 50 && UI.rankScore[next / 10][next % 10] > -1) {
				boolean chapterEnd = Rank.status == Rank.ST_WON && Engine.gameRank % 10 == 9;
				UI.addGameRank();
				Engine.toNextStatus(chapterEnd ? Engine.SM_RANK_SECONDCG : Engine.SM_TO_RANK);
			} else {
				Engine.toNextStatus(Engine.SM_TO_RANK);
			}
			break;
		case 47:
			Engine.toNextStatus(Engine.SM_TO_RANK);
			break;
		case 48:
			Engine.toNextStatus(Engine.SM_RANK_WEAPON);
			break;
		case 50:
			Engine.toNextStatus(Engine.SM_RANK_CAR);
			break;
		case 49:
			Engine.toNextStatus(Engine.SM_RANK_SHOP);
			break;
		case 73:
			Engine.toNextStatus(Engine.SM_RANK_PAY);
			break;
		}
	}

	void drawButton(int layer) {
		int fill = isHold ? 0xcc555555 : status == 1 ? 0xccf0a020 : 0xcc2d6cdf;
		int text = isHold ? 0xffbbbbbb : status == 1 ? Color.BLACK : Color.WHITE;
		String word = id == 54 ? (Sound.isPlayBG ? "音乐:开" : "音乐:关") : WORDS[id];
		// A button without a word lies on a picture of its own (a card, a row): only its outline.
		Tools.addRect(x, y, w, h, word.length() > 0, (byte) 0, fill, layer);
		if (word.length() > 0) {
			Tools.addString(word, x + w / 2, y + h / 2, (byte) 12, Math.min(18, h - 4), 0, text, layer);
		}
	}
}
