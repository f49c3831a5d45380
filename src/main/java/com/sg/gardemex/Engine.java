/*
 * Engine drives the game's screen changes, touch routing, tutorial steps and a few full-screen
 * effects, all through static state. toNextStatus puts the canvas in ST_LOADNEXT and stores a
 * transition code in SM_type. sourceManager(type) then runs the matching sm_* step on a Timer
 * thread and sets loadCompleted when that step returns. Each step frees and loads image groups
 * through Tools, sets the canvas state and rebuilds the button array bn. Touch events go first to
 * the handler for the current gameStatus and then to the button under the pointer, which is
 * tracked in pressButtonId.
 */
package com.sg.gardemex;

import com.sg.csfkjy.R;

import java.util.Timer;
import java.util.TimerTask;

public final class Engine {
	/**
	 * Points at the most recently constructed instance. The constructor sets it.
	 */
	public static Engine me;
	/**
	 * Copied from GCanvas.me when the object is built, so it is null if no canvas exists yet.
	 */
	GCanvas canvas;
	/**
	 * Holds the transition code stored by toNextStatus. It is one of the SM_* values below.
	 */
	public static byte SM_type;
	/**
	 * sourceManager sets this to false and its timer task sets it to true after the step. If the
	 * step throws, it stays false.
	 */
	static boolean loadCompleted;
	/**
	 * Holds the Timer only while sourceManager schedules its task.
	 */
	static Timer timer;
	/**
	 * Transition codes read as source_target; sourceManager maps each one to an sm_* method.
	 * SM_FIRSTCG_RANK and SM_RANK_RANK have no case, so they run no step but still set
	 * loadCompleted.
	 */
	static final byte SM_OPEN = 0;
	static final byte SM_GET_MENU = 1;
	static final byte SM_WAIT_MENU = 2;
	static final byte SM_MENU_WORLDMAP = 3;
	static final byte SM_WORLDMAP_MENU = 4;
	static final byte SM_WORLDMAP_WEAPON = 5;
	static final byte SM_WEAPON_WORLDMAP = 6;
	static final byte SM_WEAPON_SHOP = 7;
	static final byte SM_SHOP_WEAPON = 8;
	static final byte SM_WEAPON_FIRSTCG = 9;
	static final byte SM_WEAPON_RANK = 10;
	static final byte SM_FIRSTCG_RANK = 11;
	static final byte SM_RANK_RANK = 12;
	static final byte SM_RANK_WEAPON = 13;
	static final byte SM_RANK_MENU = 14;
	static final byte SM_TO_RANK = 15;
	static final byte SM_RANK_SECONDCG = 16;
	static final byte SM_SECONDCG_RANK = 17;
	static final byte SM_SHOP_RANK = 18;
	static final byte SM_RANK_SHOP = 19;
	static final byte SM_RANK_PAY = 20;
	static final byte SM_PAY_RANK = 21;
	static final byte SM_WAIT_GET = 22;
	static final byte SM_GET_WORLDMAP = 23;
	static final byte SM_TO_MENU = 24;
	static final byte SM_SECONDCG_PAY = 25;
	static final byte SM_WEAPON_PAY = 26;
	static final byte SM_PAY_WEAPON = 27;
	static final byte SM_PAYTO_RANK = 28;
	static final byte SM_RANK_CAR = 29;
	static final byte SM_MENU_HELP = 30;
	static final byte SM_HELP_MENU = 31;
	static final byte SM_PAYTO_FIRSTCG = 32;

	/**
	 * Registers this object as the shared instance and caches the canvas.
	 */
	public Engine() {
		me = this;
		canvas = GCanvas.me;
	}

	/**
	 * First load: opening, public and effect images plus sprite 17, then sprite, effect and
	 * database tables, saved records and map object data, and finally the daily reward check.
	 */
	public static void sm_open() {
		Tools.loadImages(Tools.D_OPEN);
		Tools.loadImages(Tools.D_PUBLIC);
		Tools.loadImages(Tools.D_EFFECT);
		Tools.loadImages(Tools.D_SPRITE, new String[] { "17" });

		Data.loadSpriteData();
		Data.loadEffData();
		Data.loadDB();
		Record.readDB();
		Record.readSmsDB();

		Map.objData = Data.readArray("data/Def_Obj.dat");

		// checkDay compares the stored last date with the calendar c. At 2 or more days the six
		// reward flags in UI.isGet are reset; at exactly 1 day only haveGet is cleared; at 0 or
		// less the reward counts as taken. For example, a stored date three days back takes the
		// first branch.
		if (GMIDlet.checkDay(GMIDlet.c, GMIDlet.lastYear,
				GMIDlet.lastMonth, GMIDlet.lastDay) >= 2) {
			UI.haveGet = false;
			UI.isGet = new int[6];
		} else if (GMIDlet.checkDay(GMIDlet.c, GMIDlet.lastYear,
				GMIDlet.lastMonth, GMIDlet.lastDay) > 0) {
			UI.haveGet = false;
		} else {
			UI.haveGet = true;
		}
		// The current date is stored after the check so that the next start compares against
		// today. Calendar.MONTH counts from 0, so the +1 stores months 1 to 12.
		GMIDlet.lastYear = GMIDlet.c.get(GMIDlet.c.YEAR);
		GMIDlet.lastMonth = GMIDlet.c.get(GMIDlet.c.MONTH) + 1;
		GMIDlet.lastDay = GMIDlet.c.get(GMIDlet.c.DAY_OF_MONTH);
	}

	/**
	 * Saves records before it leaves the reward screen, then drops the D_GET images.
	 */
	public static void sm_get_menu() {
		Record.writeDB();
		clearButton();
		Tools.removeImageGroup(Tools.D_GET);
		GCanvas.setST(GCanvas.ST_MENU, 1);
		// Channel 0 adds button 76 to the five standard menu buttons.
		if (GCanvas.channel == 0) {
			initButton(new short[] { 0, 1, 52, 53, 54, 76 });
		} else {
			initButton(new short[] { 0, 1, 52, 53, 54 });
		}
	}

	/**
	 * Clears bullet holes and effects left by the previous screen, then builds the same menu
	 * buttons as sm_get_menu without saving or swapping images.
	 */
	public static void sm_wait_menu() {
		clearButton();
		GCanvas.vBulletHole.clear();
		Effect.EffectV.removeAllElements();
		GCanvas.setST(GCanvas.ST_MENU, 1);
		if (GCanvas.channel == 0) {
			initButton(new short[] { 0, 1, 52, 53, 54, 76 });
		} else {
			initButton(new short[] { 0, 1, 52, 53, 54 });
		}
	}

	/**
	 * The opening and sprite images are freed before the world map loads, so a return to the menu
	 * must reload them.
	 */
	public static void sm_menu_worldMap() {
		clearButton();
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.removeImageGroup(Tools.D_SPRITE);
		Tools.loadImages(Tools.D_WORLDMAP);
		UI.initWorldMap();
		GCanvas.setST(GCanvas.ST_WORLDMAP, 1);
	}

	/**
	 * Returns to the waiting screen, which has the single button 51. It reloads the opening images
	 * and sprite 17 that sm_menu_worldMap freed.
	 */
	public static void sm_worldMap_menu() {
		clearButton();
		Tools.removeImageGroup(Tools.D_WORLDMAP);
		Tools.loadImages(Tools.D_OPEN);
		GCanvas.setST(GCanvas.ST_WAIT, 1);
		initButton(new short[] { 51 });
		Tools.loadImages(Tools.D_SPRITE, new String[] { "17" });
		GCanvas.initMenuCar();
	}

	/**
	 * T_WEAPON only starts when Rank.firstComing is set and that step has not already finished.
	 */
	public static void sm_worldMap_weapon() {
		clearButton();
		Tools.removeImageGroup(Tools.D_WORLDMAP);
		GCanvas.me.initWeaponAndCarUI();
		// The first visit, before level 0 is played, shows where the level starts.
		if (Rank.firstComing && teachEvent[T_WEAPON] == 0) {
			Tools.loadImages(Tools.D_TEACH, new String[] { "18" });
			toTeach(T_WEAPON);
		}
	}

	/**
	 * Frees the weapon screen and gun clip images before the world map reloads.
	 */
	public static void sm_weapon_worldMap() {
		clearButton();
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.loadImages(Tools.D_WORLDMAP);
		UI.initWorldMap();
		GCanvas.setST(GCanvas.ST_WORLDMAP, 1);
	}

	/**
	 * Weapon screen to shop. The first shop item depends on Message.PPData[3].
	 */
	public static void sm_weapon_shop() {
		clearButton();
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.loadImages(Tools.D_SHOP);
		// As from a level: the 200 bullets (item 2) are offered while bullets are not unlimited.
		UI.startItemIndex = Message.PPData[3] == 0 ? 3 : 2;
		GCanvas.ui.initShop();
	}

	/**
	 * If the shop was reached from the buy-bullet step, the T_TO_RANK step is queued.
	 */
	public static void sm_shop_weapon() {
		clearButton();
		Tools.removeImageGroup(Tools.D_SHOP);
		GCanvas.me.initWeaponAndCarUI();
		// Back from the shop that the buying tutorial sent the player to: the last step is the start.
		if (teachEvent[T_BUYBULLET] == 1 && teachEvent[T_TO_RANK] == 0) {
			Tools.loadImages(Tools.D_TEACH, new String[] { "18" });
			toTeach(T_TO_RANK);
		}
	}

	/**
	 * Opens the first cutscene from the weapon screen with the single button 55 and looping police
	 * music. initButton replaces bn, so no clearButton call is needed.
	 */
	public static void sm_weapon_cg() {
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.loadImages(Tools.D_CG);
		UI.initFirstCGData();
		GCanvas.setST(GCanvas.ST_FIRSTCG, 1);
		initButton(new short[] { 55 });
		Sound.playmusic(R.raw.policewave, true);
	}

	/**
	 * Same cutscene start as sm_weapon_cg, but it frees the two pay image groups.
	 */
	public static void sm_payto_cg() {
		Tools.removeImageGroup(Tools.D_PAY);
		Tools.removeImageGroup(Tools.D_PAY1);
		Tools.loadImages(Tools.D_CG);
		UI.initFirstCGData();
		GCanvas.setST(GCanvas.ST_FIRSTCG, 1);
		initButton(new short[] { 55 });
		Sound.playmusic(R.raw.policewave, true);
	}

	/**
	 * Frees the weapon screen images and loads both pay groups before the pay UI starts.
	 */
	public static void sm_weapon_pay() {
		clearButton();
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.loadImages(Tools.D_PAY);
		Tools.loadImages(Tools.D_PAY1);
		GCanvas.ui.initPay();
	}

	/**
	 * The pay UI is opened from the second cutscene, whose D_CG1 images are freed.
	 */
	public static void sm_secondcg_pay() {
		clearButton();
		Tools.removeImageGroup(Tools.D_CG1);
		Tools.loadImages(Tools.D_PAY);
		Tools.loadImages(Tools.D_PAY1);
		GCanvas.ui.initPay();
	}

	/**
	 * Leaving the pay screen rebuilds the weapon and car UI.
	 */
	public static void sm_pay_weapon() {
		clearButton();
		Tools.removeImageGroup(Tools.D_PAY);
		Tools.removeImageGroup(Tools.D_PAY1);
		GCanvas.me.initWeaponAndCarUI();
	}

	/**
	 * Returns to the level screen with state ST_RANK and phase 0. No buttons are built here.
	 */
	public static void sm_pay_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_PAY);
		Tools.removeImageGroup(Tools.D_PAY1);
		Tools.loadImages(Tools.D_RANK);
		Tools.loadImages(Tools.D_UI);
		loadGunImage();
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}

	/**
	 * Stats are applied as base plus the bonus for the current upgrade level. For example, hp 100
	 * with armouredAdd[2] = 50 gives hp_max 150. Attack is cast to short.
	 */
	public static void sm_weapon_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.loadImages(Tools.D_RANK);
		loadGunImage();
		Tools.loadImages(Tools.D_UI);
		Engine.sprite[Sprite.ROLEINDEX].hp_max = UI.hp + UI.armouredAdd[UI.armouredLevel];
		Engine.sprite[Sprite.ROLEINDEX].act = (short) (UI.attack + UI.weaponAdd[UI.weaponLevel]);
		// A won level gets buttons 46, 47, 48 and 49; a lost level gets 46, 73, 50 and 49. Any
		// other status builds no buttons.
		switch (Rank.status) {
		case Rank.ST_WON:
			initButton(new short[] { 46, 47, 48, 49 });
			break;
		case Rank.ST_LOST:
			initButton(new short[] { 46, 73, 50, 49 });
			break;
		}
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}

	/**
	 * Frees the level and opens the weapon screen. If T_BUY is not done, it loads the tutorial
	 * images that the buy steps use and starts that step.
	 */
	public static void sm_rank_weapon() {
		clearButton();
		Rank.free();
		GCanvas.me.initWeaponAndCarUI();
		if (teachEvent[T_BUY] == 0) {
			Tools.loadImages(
					Tools.D_TEACH,
					new String[] { "11", "12", "13", "14", "15", "16", "17",
							"18", "21" });
			toTeach(T_BUY);
		}
		Sound.playmusic(R.raw.bgm_menu, true);
	}

	/**
	 * Leaves a level for the waiting menu. It reloads the opening images and sprite 17 and
	 * restarts the menu music.
	 */
	public static void sm_rank_menu() {
		clearButton();
		Rank.free();
		Tools.removeImageGroup(Tools.D_PAY);
		Tools.removeImageGroup(Tools.D_PAY1);
		Tools.loadImages(Tools.D_OPEN);
		GCanvas.setST(GCanvas.ST_WAIT, 1);
		initButton(new short[] { 51 });
		Tools.loadImages(Tools.D_SPRITE, new String[] { "17" });
		GCanvas.initMenuCar();
		Sound.playmusic(R.raw.bgm_menu, true);
	}

	/**
	 * Frees every image group that earlier screens may still hold, then loads the script for
	 * gameRank. A load exception is printed and the level setup goes on.
	 */
	public static void sm_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.removeImageGroup(Tools.D_LOGO);
		Tools.removeImageGroup(Tools.D_WORLDMAP);
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.removeImageGroup(Tools.D_CG);
		try {
			Script.loadScript(gameRank);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Rank.initRank();
		// runInitEvent is repeated until it reports true. There is no pause and no limit, so the
		// loader thread stays here until then.
		while (!Script.runInitEvent())
			;
		GCanvas.setST(GCanvas.ST_RANK, 1);
	}

	/**
	 * Same as sm_rank_weapon except that it builds the car UI.
	 */
	public static void sm_rank_car() {
		clearButton();
		Rank.free();
		GCanvas.me.initCarUI();
		if (teachEvent[T_BUY] == 0) {
			Tools.loadImages(
					Tools.D_TEACH,
					new String[] { "11", "12", "13", "14", "15", "16", "17",
							"18", "21" });
			toTeach(T_BUY);
		}
		Sound.playmusic(R.raw.bgm_menu, true);
	}

	/**
	 * Frees the level, UI and gun images and starts the second cutscene.
	 */
	public static void sm_rank_secondCg() {
		clearButton();
		Tools.removeImageGroup(Tools.D_GUN);
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.removeImageGroup(Tools.D_UI);
		Tools.loadImages(Tools.D_CG1);
		GCanvas.ui.initAndIntoCg2();
	}

	/**
	 * Returns from the second cutscene to the level screen in phase 0 and rebuilds no buttons.
	 */
	public static void sm_secondCg_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_CG1);
		Tools.loadImages(Tools.D_RANK);
		Tools.loadImages(Tools.D_UI);
		loadGunImage();
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}

	/**
	 * Uses the same first-item rule as sm_weapon_shop: item 3 when PPData[3] is 0, otherwise item
	 * 2.
	 */
	public static void sm_rank_shop() {
		clearButton();
		Tools.removeImageGroup(Tools.D_GUN);
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.removeImageGroup(Tools.D_UI);
		Tools.loadImages(Tools.D_SHOP);
		if (Message.PPData[3] == 0) {
			UI.startItemIndex = 3;
		} else {
			UI.startItemIndex = 2;
		}
		GCanvas.ui.initShop();
	}

	/**
	 * The lost-level buttons here are 46, 47, 50 and 49, which differ from the set in
	 * sm_weapon_rank.
	 */
	public static void sm_shop_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_SHOP);
		loadGunImage();
		Tools.loadImages(Tools.D_RANK);
		Tools.loadImages(Tools.D_UI);
		switch (Rank.status) {
		case Rank.ST_WON:
			initButton(new short[] { 46, 47, 48, 49 });
			break;
		case Rank.ST_LOST:
			initButton(new short[] { 46, 47, 50, 49 });
			break;
		}
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}

	/**
	 * Frees the level's gun, level and UI images before the pay screen loads.
	 */
	public static void sm_rank_pay() {
		clearButton();
		Tools.removeImageGroup(Tools.D_GUN);
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.removeImageGroup(Tools.D_UI);
		Tools.loadImages(Tools.D_PAY);
		Tools.loadImages(Tools.D_PAY1);
		GCanvas.ui.initPay();
	}

	/**
	 * Opens the reward screen with the eight reward buttons 56 to 63, after it clears bullet holes
	 * and effects.
	 */
	public static void sm_wait_get() {
		clearButton();
		GCanvas.vBulletHole.clear();
		Effect.EffectV.removeAllElements();
		Tools.loadImages(Tools.D_GET);
		GCanvas.setST(GCanvas.ST_GET, 1);
		initButton(new short[] { 56, 57, 58, 59, 60, 61, 62, 63 });
	}

	/**
	 * Saves records first, then frees the opening, reward and sprite images and shows the world
	 * map.
	 */
	public static void sm_get_worldMap() {
		Record.writeDB();
		clearButton();
		GCanvas.vBulletHole.clear();
		Effect.EffectV.removeAllElements();
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.removeImageGroup(Tools.D_GET);
		Tools.removeImageGroup(Tools.D_SPRITE);
		Tools.loadImages(Tools.D_WORLDMAP);
		UI.initWorldMap();
		GCanvas.setST(GCanvas.ST_WORLDMAP, 1);
	}

	/**
	 * Switches to the waiting menu without loading images.
	 */
	public static void sm_to_menu() {
		clearButton();
		GCanvas.setST(GCanvas.ST_WAIT, 1);
		initButton(new short[] { 51 });
		GCanvas.initMenuCar();
	}

	/**
	 * Like sm_rank, but it frees the opening, logo, cutscene and pay images it may come from.
	 */
	public static void sm_payto_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.removeImageGroup(Tools.D_LOGO);
		Tools.removeImageGroup(Tools.D_CG);
		Tools.removeImageGroup(Tools.D_PAY);
		Tools.removeImageGroup(Tools.D_PAY1);
		try {
			Script.loadScript(gameRank);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Rank.initRank();
		while (!Script.runInitEvent())
			;
		GCanvas.setST(GCanvas.ST_RANK, 1);
	}

	/**
	 * Swaps the opening images for the help images and shows help in phase 0.
	 */
	public static void sm_menu_help() {
		clearButton();
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.loadImages(Tools.D_HELP);
		GCanvas.setST(GCanvas.ST_HELP, 0);
	}

	/**
	 * Returns from help to the main menu and builds the same buttons as sm_get_menu.
	 */
	public static void sm_help_menu() {
		clearButton();
		Tools.removeImageGroup(Tools.D_HELP);
		Tools.loadImages(Tools.D_OPEN);
		GCanvas.setST(GCanvas.ST_MENU, 1);
		if (GCanvas.channel == 0) {
			initButton(new short[] { 0, 1, 52, 53, 54, 76 });
		} else {
			initButton(new short[] { 0, 1, 52, 53, 54 });
		}
	}

	/**
	 * Runs one transition step once on a new java.util.Timer thread, after a delay of
	 * GMIDlet.sleepTime milliseconds. The caller returns at once and must poll loadCompleted to
	 * know when the step has finished.
	 */
	public static void sourceManager(final int type) {
		loadCompleted = false;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				switch (type) {
				case SM_OPEN:
					sm_open();
					break;
				case SM_GET_MENU:
					sm_get_menu();
					break;
				case SM_WAIT_MENU:
					sm_wait_menu();
					break;
				case SM_MENU_WORLDMAP:
					sm_menu_worldMap();
					break;
				case SM_WORLDMAP_MENU:
					sm_worldMap_menu();
					break;
				case SM_WORLDMAP_WEAPON:
					sm_worldMap_weapon();
					break;
				case SM_WEAPON_WORLDMAP:
					sm_weapon_worldMap();
					break;
				case SM_WEAPON_SHOP:
					sm_weapon_shop();
					break;
				case SM_SHOP_WEAPON:
					sm_shop_weapon();
					break;
				case SM_WEAPON_FIRSTCG:
					sm_weapon_cg();
					break;
				case SM_WEAPON_RANK:
					sm_weapon_rank();
					break;
				case SM_RANK_WEAPON:
					sm_rank_weapon();
					break;
				case SM_RANK_MENU:
					sm_rank_menu();
					break;
				case SM_TO_RANK:
					sm_rank();
					break;
				case SM_RANK_SECONDCG:
					sm_rank_secondCg();
					break;
				case SM_SECONDCG_RANK:
					sm_secondCg_rank();
					break;
				case SM_SHOP_RANK:
					sm_shop_rank();
					break;
				case SM_RANK_SHOP:
					sm_rank_shop();
					break;
				case SM_RANK_PAY:
					sm_rank_pay();
					break;
				case SM_PAY_RANK:
					sm_pay_rank();
					break;
				case SM_WAIT_GET:
					sm_wait_get();
					break;
				case SM_GET_WORLDMAP:
					sm_get_worldMap();
					break;
				case SM_TO_MENU:
					sm_to_menu();
					break;
				case SM_SECONDCG_PAY:
					sm_secondcg_pay();
					break;
				case SM_WEAPON_PAY:
					sm_weapon_pay();
					break;
				case SM_PAY_WEAPON:
					sm_pay_weapon();
					break;
				case SM_PAYTO_RANK:
					sm_payto_rank();
					break;
				case SM_RANK_CAR:
					sm_rank_car();
					break;
				case SM_MENU_HELP:
					sm_menu_help();
					break;
				case SM_HELP_MENU:
					sm_help_menu();
					break;
				case SM_PAYTO_FIRSTCG:
					sm_payto_cg();
					break;
				}
				// Set after any step, including codes that match no case.
				loadCompleted = true;
			}
		}, GMIDlet.sleepTime);
		// Dropping the reference does not cancel the task that is already scheduled.
		timer = null;
	}

	/**
	 * Loads the gun images "0" and "25", plus the image of the first listed gun from index 1 on
	 * that is neither -1 nor 9. For example, gunList {x, -1, 4} with Data.gun[4].imageIndex 30 and
	 * level 2 also loads "32".
	 */
	static void loadGunImage() {
		int imageIndex = 0;
		if (Rank.gunList != null) {
			for (int i = 1; i < Rank.gunList.length; i++) {
				if (Rank.gunList[i] != -1 && Rank.gunList[i] != 9) {
					imageIndex = Data.gun[Rank.gunList[i]].imageIndex
							+ Data.gun[Rank.gunList[i]].level;
					break;
				}
			}
		}
		Tools.loadImages(Tools.D_GUN, new String[] { "0", "25" });
		// An index of 0 means that no such gun was found, or that gunList is null.
		if (imageIndex > 0) {
			Tools.loadImages(Tools.D_GUN, new String[] { "" + imageIndex });
		}
	}

	/**
	 * Only resets gameFinish.
	 */
	static void initGame(short[] methodData) {
		gameFinish = false;
	}

	static final byte F_MAP = 0;
	static final byte F_SPRITE = 1;
	static final byte F_BOMB = 2;
	static final byte F_EFF = 3;
	static final byte F_FG = 4;
	static void initSprite(short[][] elementData) {
	}

	/**
	 * Holds the current screen's buttons; null means there are none. Every reader checks for null.
	 */
	static Button bn[];

	/**
	 * Each id selects a row of Data.buttonData that gives x, y, width and height. The new array is
	 * filled first and assigned last, replacing the old set.
	 */
	public static void initButton(short[] ids) {
		Button[] b = new Button[ids.length];
		for (int i = 0; i < ids.length; i++) {
			short id = ids[i];
			final short x = Data.buttonData[id][0];
			final short y = Data.buttonData[id][1];
			final short width = Data.buttonData[id][2];
			final short height = Data.buttonData[id][3];
			b[i] = new Button(id, x, y, width, height);
		}
		bn = b;
	}

	/**
	 * Call once per frame. Each call counts shakeTime down and moves the map between -shakeWave on
	 * even counts and +shakeWave on odd ones. For example, setShake(3, 2) gives -2, then +2, then
	 * 0.
	 */
	static void screenShake() {
		if (shakeTime > 0) {
			if (--shakeTime <= 0) {
				shakeTime = 0;
				Map.setOffY = 0;
			} else {
				if (shakeTime % 2 == 0) {
					Map.setOffY = -shakeWave;
				} else {
					Map.setOffY = shakeWave;
				}
			}
		}
	}

	/**
	 * Starts a shake; screenShake counts it down.
	 */
	static void setShake(int shakeTime, int shakeWave) {
		Engine.shakeTime = shakeTime;
		Engine.shakeWave = shakeWave;
	}

	/**
	 * The sign follows the parity of GMIDlet.gameIndex, not shakeTime, so this returns ±shakeWave
	 * even when no shake is running.
	 */
	public static int getShakeY() {
		return GMIDlet.gameIndex % 2 == 0 ? shakeWave : -shakeWave;
	}

	/**
	 * Sets the hold flag on every button with this id. It does nothing when there are no buttons.
	 */
	static void lockedButton(int id, boolean b) {
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				if (bn[i].id == id) {
					bn[i].isHold = b;
				}
			}
		}
	}

	static void lockedButtonAll(boolean b) {
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				bn[i].isHold = b;
			}
		}
	}

	/**
	 * Draws each current button on the given layer.
	 */
	public static void drawButton(int layer) {
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				bn[i].drawButton(layer);
			}
		}
	}

	/**
	 * Does not reset pressButtonId.
	 */
	public static void clearButton() {
		bn = null;
	}

	/**
	 * The count is time*2 stored in a byte, so it must fit that range. color indexes the six
	 * opaque ARGB entries below, and values outside 0 to 5 throw.
	 */
	static void setScreenFlash(int time, int color) {
		screenFlashTime = (byte) (time * 2);
		int[] colors = { 0xffffffff, 0xffff0000, 0xff0000ff, 0xffffff00,
				0xff00ff00, 0xff000000 };
		screenFlashColor = colors[color];
	}

	/**
	 * Counts down while the count is positive and draws a full-screen rectangle on odd counts.
	 * setScreenFlash(3, c) starts at 6, and the draws at 5, 3 and 1 give three flashes.
	 */
	static void drawScreenFlash() {
		if (screenFlashTime != 0) {
			if (screenFlashTime > 0) {
				screenFlashTime--;
			}
			if (screenFlashTime % 2 != 0) {
				Tools.addRect(0, 0, GCanvas.SCREEN_WIDTH,
						GCanvas.SCREEN_HEIGHT, true, (byte) 0,
						screenFlashColor, 4000);
			}
		}
	}

	/**
	 * Fills an ellipse centred on (cx, cy) with the given size.
	 */
	static void drawShandow(int cx, int cy, int bottomWidth, int bottomHeight,
			int bottomColor, int clip) {
		Tools.addARC(cx - bottomWidth / 2, cy - bottomHeight / 2, bottomWidth,
				bottomHeight, 0, 360, true, (byte) 0, bottomColor, clip);
	}

	static void free() {

	}

	/**
	 * Ignored while paused or while a system event is open. The weapon and car screen only gets
	 * moves when no tutorial step is showing.
	 */
	static void buttonMove(int id, int x, int y) {
		if (GCanvas.gameStatus == GCanvas.ST_PAUSE
				|| GCanvas.systemEvent != GCanvas.SYS_NULL) {
			return;
		}
		switch (GCanvas.gameStatus) {
		case GCanvas.ST_RANK:
			Rank.ctrl_move(id, x, y);
			break;
		case GCanvas.ST_WEAPONANDCAR:
			if (!isTeach) {
				UI.checkUIclip(GCanvas.pressX, GCanvas.pressY, x, y);
			}
			break;
		case GCanvas.ST_WORLDMAP:
			UI.ctrlMove_worldMap(x, y);
			break;
		case GCanvas.ST_SHOP:
			UI.ctrlMove_shop(x, y);
			break;
		}
		// Records the drag point and passes the move only to a button under the pointer whose id
		// matches the pressed one. Sliding off the pressed button sends no move.
		if (bn != null) {
			dragx = x;
			dragy = y;
			for (int i = 0; i < bn.length; i++) {
				byte tempId = bn[i].getButtonId(x, y);
				if (tempId != -1 && tempId == pressButtonId) {
					bn[i].moveEvent(id, x, y);
					break;
				}
			}
		}
	}

	/**
	 * Returns the button's position in bn, or -1 if bn is null or holds no such id.
	 */
	static byte getButtonIndex(int id) {
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				if (bn[i].id == id) {
					return (byte) i;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * While paused, a touch inside the screen rectangle resumes the stored pauseSt and restarts
	 * the music if background music is on.
	 */
	static void buttonPressed(int id, int x, int y) {

		int rect[] = { 0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT };

		if (GCanvas.gameStatus == GCanvas.ST_PAUSE) {
			if (Tools.inArea(rect, new int[] { x, y })) {
				GCanvas.gameStatus = GCanvas.pauseSt;
				if (Sound.isPlayBG) {
					Sound.playCurMusic();
				}
			}
		} else if (GCanvas.systemEvent == GCanvas.SYS_INFO) {
			// An info box only reacts in its wait phase. It closes, runs toSend, cancels any held
			// button and plays sound 35.
			if (GCanvas.infoStatus == GCanvas.INFOST_WAIT) {
				GCanvas.setInfoStatus(GCanvas.INFOST_DIS);
				toSend();
				resetButton(id, x, y);
				GCanvas.sound.playMusicFromSoundPool(35);
			}
		} else {
			switch (GCanvas.gameStatus) {
			case GCanvas.ST_HELP:
				UI.ctrlPressed_help(x, y);
				break;
			case GCanvas.ST_RANK:
				Rank.ctrl_pressed(id, x, y);
				break;
			case GCanvas.ST_WORLDMAP:
				UI.ctrlPressed_worldMap(x, y);
				break;
			case GCanvas.ST_SHOP:
				UI.ctrlPressed_shop(x, y);
				break;
			case GCanvas.ST_WAIT:
				GCanvas.ctrl_pressed(id, x, y);
				break;
			}
			// Stores the press point as both the start and the drag point. Then the loop keeps the
			// id of the first button hit, or -1 if there is none, and gives that button the press.
			if (bn != null) {
				dragx = px = x;
				dragy = py = y;
				for (int i = 0; i < bn.length; i++) {
					pressButtonId = bn[i].getButtonId(x, y);
					if (pressButtonId != -1) {
						bn[i].pressedEvent(id, x, y);
						return;
					}
				}
				pressButtonId = -1;
			}
		}
	}

	/**
	 * Ignored while paused or while a system event is open. After the screen handler runs, the
	 * pressed button is always resolved.
	 */
	static void buttonReleased(int id, int x, int y) {
		if (GCanvas.gameStatus == GCanvas.ST_PAUSE
				|| GCanvas.systemEvent != GCanvas.SYS_NULL) {
			return;
		}
		switch (GCanvas.gameStatus) {
		case GCanvas.ST_RANK:
			Rank.ctrl_released(id, x, y);
			break;
		case GCanvas.ST_WEAPONANDCAR:
			if (!isTeach) {
				GCanvas.ui.releasePressed();
			}
			break;
		case GCanvas.ST_WORLDMAP:
			UI.ctrlReleased_worldMap(x, y);
			break;
		case GCanvas.ST_SHOP:
			UI.ctrlReleased_shop(x, y);
			break;
		}
		resetButton(id, x, y);
	}

	/**
	 * A release on the pressed button fires its release event. A release elsewhere puts that
	 * button's status back to 0 and clears pressButtonId.
	 */
	private static void resetButton(int id, int x, int y) {
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				byte tempId = bn[i].getButtonId(x, y);
				if (tempId != -1 && tempId == pressButtonId) {
					bn[i].releasedEvent(id, x, y);
					return;
				}
			}
			if (pressButtonId != -1) {
				byte index = getButtonIndex(pressButtonId);
				if (index != -1) {
					bn[index].status = 0;
				}
			}
			pressButtonId = -1;
		}
	}

	/**
	 * Id of the button under the current press, or -1.
	 */
	static byte pressButtonId = -1;
	/**
	 * The role's entry sits at Sprite.ROLEINDEX, which sm_weapon_rank updates.
	 */
	static Sprite[] sprite;
	static int spriteIndex;

	/**
	 * True while a tutorial step is shown. toTeach ignores new steps until teachFinished clears
	 * it.
	 */
	static boolean isTeach = false;
	static int teachType = 0;
	static final byte T_WORLDMAP = 0;
	static final byte T_WEAPON = 1;
	static final byte T_RANK1 = 2;
	static final byte T_RANK2 = 3;
	static final byte T_RANK3 = 4;
	static final byte T_TO_WEAPON = 5;
	static final byte T_SELECT_MP5 = 6;
	static final byte T_BUY = 7;
	static final byte T_EQUIP = 8;
	static final byte T_UPDATEUI = 9;
	static final byte T_CHECK_GUN1 = 10;
	static final byte T_BUY_GUN1 = 11;
	static final byte T_CHECK_GUN2 = 12;
	static final byte T_BUY_GUN2 = 13;
	static final byte T_CHECK_GUN3 = 14;
	static final byte T_BUY_GUN3 = 15;
	static final byte T_TO_RANK = 16;
	static final byte T_BUYBULLET = 17;

	static int teachIndex = 0;
	/**
	 * Indexed by T_* code and set to 1 once a step is done. Its 20 slots cover codes 0 to 17.
	 */
	static int[] teachEvent = new int[20];
	static int px;
	static int py;
	static int dragx;
	static int dragy;
	public static boolean gameFinish = false;

	/**
	 * Level number passed to Script.loadScript by sm_rank and sm_payto_rank.
	 */
	static int gameRank = 0;
	static boolean[] layer = new boolean[10];

	/**
	 * Frames left in the current shake; screenShake stops at 0.
	 */
	static int shakeTime;
	static int shakeWave = 2;

	/**
	 * Flash countdown; 0 means no flash.
	 */
	static byte screenFlashTime = 0;
	static int screenFlashColor = 0xff000000;

	static void drawColorScreenBG(int color, int clip) {
		Tools.addRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true,
				(byte) 0, color, clip);
	}

	/**
	 * Tips that drawMarkedWords scrolls, one picked at random.
	 */
	static String markedWords[] = {
			"首次完成该关卡的最高评价会有额外的奖金。",
			"枪支只有装备在身上才能在关卡中使用。",
			"可以重复玩之前较为简单的关卡来获得金钱。", 
			"当你感觉游戏有难度的时候，就需要购买新的枪支或者强化己方运钞车。",
			"要随时留意子弹数量和己方运钞车的生命。", 
			"把握好换弹夹的时机相当重要，有时候换枪比换弹夹实用。",
			"火箭筒的威力巨大，但要算好落点。", 
			"强化枪支要比买新枪划算。", 
			"连续射击时，枪支的命中率快速会下降，而提升枪支准度可以提高命中率。",
			"命中率和损伤度影响到最后的关卡评价。"
			};
	/**
	 * Scroll offset, which advances 2 per draw. At 0 a new tip is chosen, and nothing in this
	 * class sets it back to 0.
	 */
	static int markedWordsDrawIndex = 0;
	static int markedWordsIndex = 0;
	static int markedWordLen = 0;

	// Scrolls a randomly picked tip from right to left inside the clip area
	static void drawMarkedWords(int x, int y, int width, int height, int clip) {
		// Scrolling ends once the offset passes 24 per character plus the clip width. For example,
		// a 20-character tip in a 300-wide area is drawn for offsets 0 to 780, which is 391 calls.
		if (markedWordsDrawIndex <= markedWordLen * 24 + width) {
			if (markedWordsDrawIndex == 0) {
				markedWordsIndex = Tools.nextInt(0, markedWords.length - 1);
				markedWordLen = markedWords[markedWordsIndex].length();
			}
			Tools.addClip(x, y, width, height, clip);
			Tools.addString(markedWords[markedWordsIndex], x + width
					- markedWordsDrawIndex, height / 2 + y, (byte) 1, 18, 0,
					-1, clip);
			Tools.restore(clip);
			markedWordsDrawIndex += 2;
		}
	}

	// Caps the current gun's bullets at 999 when adding 200 would exceed it,
	// charging half the price of the bullets actually added
	static boolean isBulletTop() {
		// Uses the gun at UI.gunIndex + 1. For example, 850 bullets gives 1050 > 999, so it
		// charges (999 - 850) / 2 = 74 with integer division and sets 999. Otherwise it returns
		// false and changes nothing.
		boolean isTop = true;
		if (Data.gun[UI.gunIndex + 1].bulletNum + 200 > 999) {
			Rank.money -= (999 - Data.gun[UI.gunIndex + 1].bulletNum) / 2;
			Data.gun[UI.gunIndex + 1].bulletNum = 999;
			GCanvas.setInfo(new String[] { "子弹达到上限！" });
		} else {
			isTop = false;
		}
		return isTop;
	}

	// Same as isBulletTop, charging the full price of the bullets added
	static boolean isBulletTop2() {
		// For example, 850 bullets charges 999 - 850 = 149 and sets 999.
		boolean isTop = true;
		if (Data.gun[UI.gunIndex + 1].bulletNum + 200 > 999) {
			Rank.money -= 999 - Data.gun[UI.gunIndex + 1].bulletNum;
			Data.gun[UI.gunIndex + 1].bulletNum = 999;
			GCanvas.setInfo(new String[] { "子弹达到上限！" });
		} else {
			isTop = false;
		}
		return isTop;
	}

	/**
	 * Only records the code and switches to the loading state; the sm_* step runs when
	 * sourceManager is called with it.
	 */
	public static void toNextStatus(byte nextSt) {
		GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
		SM_type = nextSt;
	}

	private static byte nextState;

	/**
	 * Each step locks every button and unlocks only the one the step points at. T_RANK1 to T_RANK3
	 * have no step here.
	 */
	static void teach() {
		// The step shown depends on teachType, which toTeach sets.
		switch (teachType) {
		// 世界地图
		case T_WORLDMAP:
			lockedButtonAll(true);
			lockedButton(26, false);
			Rank.addTeachImage(20, 6, 111, 0);
			Effect.addEffect(85, 215, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_WEAPON:
			lockedButtonAll(true);
			lockedButton(10, false);
			Rank.addTeachImage(18, 380, 200, 0);
			Effect.addEffect(461, 297, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_TO_WEAPON:
			// The money is granted each time this step is shown.
			Rank.money += 1200;
			lockedButtonAll(true);
			lockedButton(48, false);
			Rank.addTeachImage(10, 295, 160, 0);
			Effect.addEffect(375, 260, Effect.EFF_TEACHRING, 0, 0, 7000, -1, 0, 0, 0);
			break;
		case T_SELECT_MP5:
			lockedButtonAll(true);
			lockedButton(15, false);
			Rank.addTeachImage(11, 292, 55, 0);
			Effect.addEffect(467, 79, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_BUY:
			lockedButtonAll(true);
			lockedButton(12, false);
			Rank.addTeachImage(12, 240, 150, 0);
			Effect.addEffect(321, 216, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_EQUIP:
			lockedButtonAll(true);
			lockedButton(12, false);
			Rank.addTeachImage(13, 240, 150, 0);
			Effect.addEffect(321, 216, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_UPDATEUI:
			lockedButtonAll(true);
			lockedButton(7, false);
			Rank.addTeachImage(14, 36, 180, 0);
			Effect.addEffect(149, 248, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_CHECK_GUN1:
			lockedButtonAll(true);
			lockedButton(15, false);
			Rank.addTeachImage(15, 292, 55, 0);
			Effect.addEffect(467, 79, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_BUY_GUN1:
			lockedButtonAll(true);
			lockedButton(12, false);
			Rank.addTeachImage(12, 240, 150, 0);
			Effect.addEffect(321, 216, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_CHECK_GUN2:
			lockedButtonAll(true);
			lockedButton(16, false);
			Rank.addTeachImage(16, 292, 120, 0);
			Effect.addEffect(467, 144, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_BUY_GUN2:
			lockedButtonAll(true);
			lockedButton(12, false);
			Rank.addTeachImage(12, 240, 150, 0);
			Effect.addEffect(321, 216, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_CHECK_GUN3:
			lockedButtonAll(true);
			lockedButton(17, false);
			Rank.addTeachImage(17, 292, 184, 0);
			Effect.addEffect(467, 208, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_BUY_GUN3:
			lockedButtonAll(true);
			lockedButton(12, false);
			Rank.addTeachImage(12, 240, 150, 0);
			Effect.addEffect(321, 216, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_TO_RANK:
			lockedButtonAll(true);
			lockedButton(10, false);
			Rank.addTeachImage(18, 380, 200, 0);
			Effect.addEffect(461, 297, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_BUYBULLET:
			lockedButtonAll(true);
			lockedButton(11, false);
			Rank.addTeachImage(21, 203, 200, 0);
			Effect.addEffect(281, 302, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		}
	}

	/**
	 * Does nothing while another step is showing or when this step's teachEvent is already 1.
	 */
	static void toTeach(int type) {
		if (isTeach) {
			return;
		}
		if (teachEvent[type] == 0) {
			isTeach = true;
			teachType = type;
			teachIndex = 0;
			teach();
		}
	}

	/**
	 * Marks the step done and removes effect 0. It removes the tutorial image only when
	 * removeTeachImage is not -1.
	 */
	static void teachFinished(int teachId, int removeTeachImage) {
		teachEvent[teachId] = 1;
		isTeach = false;
		Effect.removeEff(0);
		if (removeTeachImage != -1) {
			Rank.removeTeachImage(removeTeachImage);
		}
	}

	/**
	 * Acts only when Message.PPData[0] is 0. It matches the first info line against fixed texts:
	 * level cleared goes to the menu, grenade and rocket shortages send messages 4 and 5, and a
	 * bullet shortage sends message 3 once per Rank.isSendMostBulletNum when canSendAgian(3)
	 * allows it.
	 */
	private static void toSend() {
		if (Message.PPData[0] == 0) {
			if (GCanvas.infoStr[0].equals("恭喜通关！")) {
				Engine.toNextStatus(Engine.SM_RANK_MENU);
			}
			if (GCanvas.infoStr[0].equals("手雷不足！")) 
				GMIDlet.me.smsMessage(4);
			if (GCanvas.infoStr[0].equals("火箭弹不足！"))
				GMIDlet.me.smsMessage(5);
			if (GCanvas.infoStr[0].equals("子弹不足！")
					&& !Rank.isSendMostBulletNum && Message.canSendAgian(3)) {
				Rank.isSendMostBulletNum = true;
				GMIDlet.me.smsMessage(3);
			}
		}
	}

}
