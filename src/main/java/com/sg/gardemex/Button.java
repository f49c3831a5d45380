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
	static final String[] WORDS = { "开始游戏", "退出", "", "", "返回", "", "购买", "升级", "", "", "开始", "子弹", "确定",
			"▲", "▼", "", "", "", "", "返回", "", "", "", "", "", "", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "", "", "", "", "", "", "", "", "", "", "下一关", "重玩", "强化武器", "商店", "改装车辆", "开始", "帮助",
			"关于", "音乐", "跳过", "×", "领取", "领取", "领取", "领取", "领取", "领取", "领取", "继续", "购买", "购买", "购买",
			"购买", "返回", "主菜单", "继续游戏", "重新开始", "复活", "确定", "", "更多" };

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

	/** The weapon and car screen (issue 4). */
	private void released_weapon() {
	}

	/** The shop (issue 4). */
	private void released_shop() {
	}

	/** The pay screen (issue 7). */
	private void released_pay() {
	}

	/** The level's controls, the in-game menu and the result (issue 6). */
	private void released_rank() {
	}

	void drawButton(int layer) {
		int fill = isHold ? 0xcc555555 : status == 1 ? 0xccf0a020 : 0xcc2d6cdf;
		int text = isHold ? 0xffbbbbbb : status == 1 ? Color.BLACK : Color.WHITE;
		Tools.addRect(x, y, w, h, true, (byte) 0, fill, layer);
		String word = id == 54 ? (Sound.isPlayBG ? "音乐:开" : "音乐:关") : WORDS[id];
		if (word.length() > 0) {
			Tools.addString(word, x + w / 2, y + h / 2, (byte) 12, Math.min(18, h - 4), 0, text, layer);
		}
	}
}
