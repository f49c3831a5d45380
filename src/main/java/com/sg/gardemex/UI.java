/*
 * Draws and drives the game's menu screens: the world-map level-group picker, the item shop, the
 * weapon and car upgrade screens, two intro cutscenes with typed-out text, and a multi-part pay
 * animation. Touch handlers (ctrlPressed_*, ctrlMove_*, ctrlReleased_*, pressed, releasePressed)
 * write shared static fields such as drag offsets, press flags and selected indices. The per-frame
 * draw methods read those fields and pass images to Tools with a layer number. A drag only stores
 * an offset; on release a flag is set, and the next draw call snaps the offset to whole slots.
 * Animations advance one step per draw call through counters such as robberIndex, payIndex and
 * gunClipIndex, so their speed follows the frame rate.
 */
package com.sg.gardemex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class UI {
	/**
	 * Horizontal pixel distance between neighbouring level-group icons on the world map:
	 * drawWorldMap places group i at 267 + (i - bigRank) * MAPGAP plus the drag offset, and
	 * resetWorldMap rounds a drag to whole multiples of it.
	 */
	static final int MAPGAP = 169;
	/**
	 * Width of one shop slot; drawShop and resetShop use it the same way MAPGAP is used on the
	 * world map.
	 */
	static final int SHOPGAP = 110;
	/**
	 * Values for curstatus, the weapon-list scroll state that runBuyWeaponUI advances once per
	 * frame; in ST_STOP the switch changes nothing, so moveY stays where the last animation left
	 * it.
	 */
	static final byte ST_STOP = 0;// 不移动
	static final byte ST_UP = 1;// 向上移动
	static final byte ST_DOWN = 2;// 向下移动
	static final byte ST_RETURN = 3;// 自动返回
	static final byte ST_AUTOUP = 4;// 惯性上移
	static final byte ST_AUTODOWN = 5;// 惯性下移
	static final byte ST_AUTOLEFT = 6;
	static final byte ST_AUTORIGHT = 7;
	/**
	 * Frame counter for the grow-in of the attribute bars in isDrawWeaponCus0: while it is below
	 * 5, a bar is drawn at attributeIndex quarters of its full length.
	 */
	static short attributeIndex;
	/**
	 * Index of the level group centred on the world map, kept in 0..rankScore.length - 1 (0..4) by
	 * the press handler and by resetWorldMap.
	 */
	static int bigRank;
	static byte carChooseIndex;
	static int carClipIndex;
	static int cg2Carindex;
	/**
	 * Characters of the current cutscene text, one array per row, built from cg1Info or cg2Info;
	 * cgInfoIndex[row] counts how many characters of that row are revealed, and cgInfoRowIndex is
	 * the row now being typed.
	 */
	static char cgInfo[][];
	static int[] cgInfoIndex;
	static int cgInfoRowIndex;
	/**
	 * Current scroll state of the weapon list, one of the ST_ constants; it is written only
	 * through setBuyWeaponuistatus.
	 */
	static byte curstatus;
	/**
	 * Frame counters for the six pieces of the second pay animation; initPay1 zeroes all of them,
	 * and each drawPay_ method advances its own counter.
	 */
	static int drawPayAimIndex, drawPayGetIndex, drawPayGiveIndex,
			drawPayGunIndex, drawPayLineIndex, drawPayWordIndex;
	static byte gunChooseIndex;// 购买栏里一个武器
	static int gunClipIndex; // 剪切索引
	static byte gunPage;
	/**
	 * Page of the weapon list, 0 to 2; drawWeaponBuy shifts every row up by gunStart * pageH.
	 */
	static byte gunStart; // 几页
	static int index;
	static boolean isPressed;
	static int itemIndex;
	static final int length = 6;
	static boolean mapMove;
	/**
	 * moveX and moveY are the drag deltas recorded by checkUIclip; moveY also carries the scroll
	 * offset that runBuyWeaponUI animates back to 0.
	 */
	static int moveX, moveXtemp, moveY, moveYtemp;
	static int payIndex;
	static int pressedX;
	static boolean resetShop;
	static boolean resetWorldMap;
	static int robberIndex; // 抢劫分镜
	static byte setScalePercentage;
	/**
	 * scrolled accumulates the 20-pixel steps of a page animation, and dragDistance keeps the
	 * moveY of the drag that started it, so runBuyWeaponUI can tell how far the page still has to
	 * travel.
	 */
	static int temp1, scrolled, dragDistance;
	static int tempMapx;
	static int tempShopX;
	static byte gunNum = 9;// 武器总数
	static byte gunListCurstatus = 0;// 滑动界面方向状态
	static byte gunListPAGEUP = 0;// 上滑多少页
	static boolean isChoosegun = false;// 是否选中了
	/**
	 * Slot in replaceStatus whose slide-in is waiting to start (waitID) or whose slide-out is
	 * about to start (restID); -1 means none.
	 */
	static byte waitID = -1, restID = -1;
	static boolean isChanging = false;
	/**
	 * resetreplaceStatus starts a slide-out only while this equals 2.
	 */
	static byte nowIsbuy = 0;
	/**
	 * HP bonus for each armour level 0..3; hp + armouredAdd[level] is the displayed HP maximum,
	 * e.g. level 2 gives 1000 + 750 = 1750.
	 */
	static short armouredAdd[] = { 0, 250, 750, 1500 };// 盔甲加成
	static byte armouredLevelMax = 3;// 盔甲级别最大
	static byte armouredLevel = 0;// 盔甲级别
	/**
	 * Indexed by the level being bought: the car screen shows armouredPrice[armouredLevel + 1], so
	 * level 0 shows 500.
	 */
	static short armouredPrice[] = { 0, 500, 1500, 2500 };
	static short priceAdd = 0;
	/**
	 * HP value that fills the whole 135-pixel bar on the car screen; e.g. 1750 HP draws 1750 * 135
	 * / 2500 = 94 pixels.
	 */
	static short drawArmoureMax = 2500;// 最大长度
	/**
	 * Car-weapon attack value that fills the whole 135-pixel bar; the bar shows attack +
	 * weaponAdd[weaponLevel].
	 */
	static short drawAttackMax = 30;
	static short attack = 0;
	static short hp = 1000;
	static short weaponPrice[] = { 0, 500, 1500, 2500 };
	/**
	 * Attack bonus per car-weapon level; like the armour arrays it is indexed 0..weaponLevelMax,
	 * so index level + 1 is valid only while level < weaponLevelMax.
	 */
	static byte weaponAdd[] = { 0, 8, 18, 30 };
	static byte weaponLevelMax = 3;
	static byte weaponLevel = 0;
	/**
	 * Slot k drives the animation of part image k: states 1 and 3 play a six-frame slide, 2 shows
	 * the next-level frame at rest, and 0 and 4 fall through to the plain current-level drawing.
	 */
	static byte replaceStatus[] = new byte[3];// 记录是否替换了，0没有，1是在脱，2是替换进入，3脱，4新购买需要替换，未替换
	static byte isDrawWeapon = 0;// 0武器购买 1武器升级 2车辆改装
	/**
	 * Direction of the alpha pulse on upgrade previews: false makes GCanvas.alfIndex count up to
	 * alfCol.length, true counts it back down to 0, and each end flips the flag.
	 */
	static boolean isLight = false;
	/**
	 * One row per level: columns 4-5 offset the armour image and columns 6-7 the car-weapon image
	 * in the large preview; columns 0-3 offset the list icons and are read only from rows 0 and 1.
	 */
	static short[][] carClipXY = {
			{ 40, 33, 57, 20, 53, 75, 177, 33 },
			{ 40, 33, 57, 20, 83, 83, 173, 30 },
			{ 40, 33, 57, 20, 104, 75, 177, 33 },
			{ 40, 33, 57, 20, 53, 83, 173, 27 },
			{ 40, 33, 57, 20, 53, 83, 173, 27 } };
	// 武器购买界面
	static short gunPlace[][] = {
		 {56,56},{56,56},{56,56},
		 {56,56},{56,56},{56,56},
		 {56,56},{56,56},{56,56}
	};
	/**
	 * Per-gun offset subtracted from the list-icon position in drawWeaponBuy.
	 */
	static short gunCXY[][] = {
		 {78,26},{78,26},{78,26},
		 {78,26},{78,26},{78,26},
		 {78,26},{78,26},{78,26}
	}; // 剪切原点
	/**
	 * Per-gun offsets for the three upgrade-row icons in drawWeaponGrade: columns 0-1 serve row 0,
	 * columns 4-5 row 1 and columns 2-3 row 2.
	 */
	static short littlegunCXY[][] = {
		 {0,0, -10,3, 10,2},{0,0, -10,8, 0,2},{0,0, -10,3, 0,2},
		 {0,0, 0,3, 10,7},{0,0, -10,3, 10,2},{0,0, -10,3, 0,2},
		 {0,0, -10,3, 0,2},{0,0, -10,3, -3,2},{0,0, -10,3, 0,2}
	};
	/**
	 * Per-gun (x, y) offsets of the three part images in drawBigGunclip: columns 0-1 for part 0,
	 * 2-3 for part 1 and 4-5 for part 2.
	 */
	static short gunBigCXY[][] = {
		 {54,55,136,65,225,46},{45,53,141,55,244,30},{39,53,143,60,257,38},
		 {43,51,141,68,249,32},{55,51,126,51,236,29},{45,70,146,51,233,52},
		 {46,75,141,50,222,62},{12,58,151,50,270,38},{43,51,141,55,248,29}
	}; // 大武器几部份
	/**
	 * Selected gun, 0..8; Data.gun is read at gunIndex + 1 throughout this class.
	 */
	static byte gunIndex = 0;
	/**
	 * Values that fill a whole 135-pixel bar: attack 70, capacity 200, and 40 range units (range
	 * is drawn as drawAreaMAX - areaRange_max).
	 */
	static short drawAttackMAX = 70, drawCAPMAX = 200, drawAreaMAX = 40;// 几个属性基准
	static int moveLen = 0;
	static int startY = 0;
	/**
	 * Base distance used by releasePressed when it prepares temp1 for a downward page scroll.
	 */
	static int tempy = 47;
	static int nextY = 0;
	/**
	 * Height of one page of the weapon list: three 65-pixel rows, with a page offset of gunStart *
	 * pageH.
	 */
	static int pageH = 195;
	/**
	 * Positions of the two robber sprites after the first five frames of the first cutscene;
	 * drawFirstCg changes them in place, and initFirstCGData restores them.
	 */
	static int robberXY[] = { 294, 144, 386, 114 };
	/**
	 * Seven (x, y) pairs for falling money sprites in the first cutscene; drawFirstCg adds to the
	 * y values every frame, so the array has to be rebuilt before a replay.
	 */
	static int robMoneyXY[] = { 395, 136, 353, 120, 145, 28, 199, 62, 352, 102, 274, 34, 446, 200 };// 位置
	/**
	 * A 12-step horizontal sway: the money x is offset by moneyX[(gameTime + phase) % 12], so each
	 * sprite drifts between -6 and +6 pixels.
	 */
	static int[] moneyX = { 0, 3, 5, 6, 3, 1, 0, -3, -5, -6, -3, -1 };// 钱横向移动数组
	/**
	 * Per-frame (x, y, x, y) positions of the two robbers for robberIndex 0..5, before they switch
	 * to robberXY.
	 */
	static int robberTempXY[][] = {// 移动初始值
		  {461,182,89,173},
		  {394,148,216,128},
		  {361,143,307,118},
		  {343,140,355,118},
		  {319,142,375,116},
		  {304,146,370,117},
	};
	/** 各行显示文字，共四行 */
	static String[] cg1Info = {
		"2015年5月29日 10：04AM@@@@@",
		"纽约证券交易中心被劫1.2亿美元@@@@@",
		"所有一切仅在两分钟之内完成@@@@@",
		"该犯罪团伙只有4人@@代号@@霸金"
	};

	static String[] cg2Info = {
		"据最新消息报道@@",
		"纽约市警方第一次抓捕行动宣告失败@@",
		"警方表示将会不惜一切代价@@",
		"继续追捕“霸金”团伙"
	};
	/** 是否获得道具数据 */
	static int[] isGet = new int[6];
	/** 已获得所有道具标志 */
	static boolean haveGet = false;
	/** 杀人货的等级得分 */
	static int rankScore[][] = new int[5][10];

	// 初始化杀人货的数据
	static {
		// Marks every level as locked (-1); only level 0 of group 0 starts open, with score 0.
		// Rows are groups of ten levels: level n is stored at [n / 10][n % 10].
		for (int i = 0; i < rankScore.length; i++) {
			for (int f = 0; f < rankScore[i].length; f++) {
				rankScore[i][f] = -1;
			}
		}
		rankScore[0][0] = 0;
	}

	/**
	 * Shop slot the player last touched, counted from the first visible item; -1 means none and
	 * hides both the highlight and the description.
	 */
	static int touchID = -1;
	/**
	 * Lowest shop item index that can be shown; the press handlers and resetShop keep itemIndex at
	 * or above it.
	 */
	static int startItemIndex = 0;

	/**
	 * Shop descriptions indexed by itemIndex + touchID, the same index shouBuy switches on.
	 */
	static String info[] = new String[] { "立即获得5000金币", "立即获得15000金币，买大枪，改豪车不再是梦想", "200金钱购买200发子弹",
			"所有枪支子弹无限（火箭筒除外）！", "立即获得手雷X10", "立即获得火箭弹X30", };

	/**
	 * Part images fetched by drawWeaponGrade so it can read their width and frame height.
	 */
	Bitmap clip1, clip2, clip3;
	/** 第二CG动画 */
	int[][] cg2CarXy = { { 299, 104 }, { 178, 120 } };
	/**
	 * Rows 0-5 hold the three slide-in positions (images 0, 1, 2) for payIndex 0..5; rows 6-12
	 * place images 3-5 while they fade in; rows 13-19 give the (x, y) of image 6, read as
	 * payXY[payIndex - 5] for payIndex 18..24.
	 */
	int[][] payXY = {
			{ 120, 193, 254, 41, 492, 286 }, { 145, 123, 218, 134, 492, 197 },
			{ 177, 77, 181, 173, 519, 182 }, { 190, 41, 147, 268, 521, 107 },
			{ 206, 14, 125, 306, 525, 77 }, { 217, 3, 113, 312, 526, 61 },
			{ -8, 18, 146, 51, 298, 256 }, { 2, 18, 156, 51, 310, 256 },
			{ 8, 17, 164, 51, 299, 255 }, { 10, 17, 166, 51, 295, 255 },
			{ 11, 17, 167, 51, 294, 255 }, { 10, 17, 166, 51, 295, 255 },
			{ 11, 17, 167, 51, 294, 255 }, { 64, 150, 0, 0, 0, 0 },
			{ 77, 143, 0, 0, 0, 0 }, { 85, 137, 0, 0, 0, 0 },
			{ 93, 133, 0, 0, 0, 0 }, { 98, 130, 0, 0, 0, 0 },
			{ 97, 131, 0, 0, 0, 0 }, { 98, 130, 0, 0, 0, 0 }, };

	/**
	 * Caps the level at 49, the last cell of the 5 x 10 rankScore table, so setRankSocre never
	 * indexes past it.
	 */
	public static void addGameRank() {
		if (Engine.gameRank < 49) {
			Engine.gameRank++;
		}
	}

	/** 去掉 #x 颜色标记，result[0] 为字符，result[1] 为对应颜色 */
	public static void changeString(String text, char[][] result) {
		int length = text.length();
		int count = length;
		for (int i = 0; i < length; i++) {
			if (text.charAt(i) == '#') {
				count -= 2;
			}
		}
		result[0] = new char[count];
		result[1] = new char[count];
		int k = 0;
		char color = 'A';
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if (c == '#') {
				i++;
				color = text.charAt(i);
			} else {
				result[0][k] = c;
				result[1][k] = color;
				k++;
			}
		}
	}

	/**
	 * On the weapon screen, a touch outside the list rectangle (x 409..524, y 47..240) returns
	 * four -1s unless a horizontal drag is already in progress (moveX != 0). Otherwise it stores
	 * the start point and the deltas x1 - x and y1 - y, copying moveY into dragDistance and
	 * moveLen for the scroll animations, and returns the coordinates unchanged.
	 */
	public static int[] checkUIclip(int x, int y, int x1, int y1) {
		if (GCanvas.gameStatus == GCanvas.ST_WEAPONANDCAR) {
			if (y < 47 || y > 240 || x < 409 || x > 524) {
				if (moveX == 0) {
					return new int[] { -1, -1, -1, -1 };
				}
			}
		}
		moveYtemp = y;
		moveXtemp = x;
		moveX = x1 - x;
		moveY = y1 - y;
		nextY = y1;
		dragDistance = moveY;
		moveLen = moveY;
		return new int[] { x, y, x1, y1 };
	}

	/**
	 * Starts the waiting part's animation only when no slot is in state 3, so a slide-out finishes
	 * before the next slide-in begins. Slot 1 skips the slide and goes straight to state 2 with
	 * sound 39; slots 0 and 2 enter the sliding state 1 with sound 37 or 38.
	 */
	static void checkreplaceStatus(){
		boolean haveWaitBtn=false;
		for (int i = 0; i < replaceStatus.length; i++) {
			if (replaceStatus[i]==3) {
				haveWaitBtn=true;
			}
		}
		if (waitID!=-1&&!haveWaitBtn) {
			replaceStatus[waitID]=1;
			if (waitID==1) {
				replaceStatus[waitID]=2;
				GCanvas.sound.playMusicFromSoundPool(39);
			}else {
				//掉的东西
				GCanvas.sound.playMusicFromSoundPool(waitID==0?37:38);
			}
			waitID=-1;
		}
	}

	/**
	 * Inside the item band (y 52..202), a move while pressed clears the touch highlight at once,
	 * but stores the horizontal drag only when it reaches 5 pixels, so small jitter neither
	 * scrolls the shop nor counts as a drag.
	 */
	public static void ctrlMove_shop(int x, int y) {
		if (y < 52 || y > 202) {

		} else {
			if (isPressed) {
				touchID = -1;
				int countShopMoveX = (x - pressedX);
				if (Math.abs(countShopMoveX) >= 5) {
					tempShopX = countShopMoveX;
				}
			}
		}
	}

	/**
	 * Ignored outside the icon band (y 38..168) and during the tutorial; a drag of 5 pixels or
	 * more is stored, and mapMove hides the selection overlay while the strip is moving.
	 */
	public static void ctrlMove_worldMap(int x, int y) {
		if (y < 38 || y > 168) {
			return;
		}
		if (Engine.isTeach) {
			return;
		}
		if (isPressed) {
			int countMove = (x - pressedX);

			if (Math.abs(countMove) >= 5) {
				tempMapx = countMove;

				mapMove = true;

			}
		}

	}

	public static void ctrlPressed_help(int x, int y) {
		Engine.toNextStatus(Engine.SM_HELP_MENU);
	}

	/**
	 * The left edge (x < 42) steps back one item and x 498..532 steps forward, clamped to
	 * startItemIndex..max(startItemIndex, 2). isPressed toggles rather than being set, and a new
	 * press zeroes the drag offset so the next move measures from pressedX.
	 */
	public static void ctrlPressed_shop(int x, int y) {

		if (y < 52 || y > 202) {

		} else {

			if (x < 42) {
				itemIndex = Math.max(startItemIndex, --itemIndex);
			} else if (x > 497 && x < 533) {
				itemIndex = Math.min(Math.max(startItemIndex, 2), ++itemIndex);
			}
			isPressed = !isPressed;

			if (isPressed) {
				pressedX = x;
				tempShopX = 0;
			}
		}

	}

	/**
	 * Like the shop handler: the edge zones step bigRank within 0..4, and a press that sets
	 * isPressed records its x as the drag origin.
	 */
	public static void ctrlPressed_worldMap(int x, int y) {
		if (y < 38 || y > 168) {

		} else {
			if (Engine.isTeach) {
				return;
			}
			if (x < 42) {
				bigRank = Math.max(0, --bigRank);

			} else if (x > 496 && x < 533) {
				bigRank = Math.min(rankScore.length - 1, ++bigRank);

			}
			isPressed = !isPressed;

			if (isPressed) {
				pressedX = x;
				tempMapx = 0;
			}
		}
	}

	/**
	 * Setting the flag defers the snap to the next drawShop call, which runs resetShop before
	 * drawing.
	 */
	public static void ctrlReleased_shop(int x, int y) {
		isPressed = false;
		resetShop = true;
	}

	/**
	 * drawWorldMap calls resetWorldMap first, so the snap happens on the next frame.
	 */
	public static void ctrlReleased_worldMap(int x, int y) {
		isPressed = false;
		resetWorldMap = true;
	}

	/**
	 * gameTime % 8 / 2 gives frames 0..3, each 42 pixels wide in the strip, so each frame is shown
	 * for two ticks; mirror flips the image for the right-hand arrow.
	 */
	public static void drawArrow(int x, int y, int layer, boolean mirror) {
		Tools.addImage(7, 5, x, y, (GCanvas.gameTime % 8 / 2) * 42, 0, 42, 39,
				(byte) 12, mirror ? (byte) 1 : (byte) 0,
				layer);
	}

	/**
	 * Gun 8 is drawn as a single image (11/41). Every other gun is drawn as three part images,
	 * each holding three stacked frames of height/3; gunparts[k] picks the frame, so with a
	 * 300-pixel image and gunparts[0] = 1 the source y is 100. In state 1 the current frame moves
	 * 40 pixels per call while the next frame starts 200 pixels away and closes in, so after six
	 * calls (index 5) it sits at the rest position and the slot moves to state 2. State 3 runs the
	 * same motion in reverse. Part 0 slides leftwards and part 2 rightwards.
	 */
	static void drawBigGunclip(int x,int y){
		checkreplaceStatus();
		if (gunIndex==8) {
			Tools.addImage(11, 41, x+gunPlace[gunIndex][0]-34,
					y +gunPlace[gunIndex][1]-2, (byte) 0,
					(byte) 0,  2);
		}else {
		// Clips to the preview box so sliding parts disappear at its edges; the clip is widened
		// back to the full screen at the end of this branch.
		Tools.addClip(x +19, y+22, 360,213, 2);
		//枪身
		if (replaceStatus[0]!=0&&replaceStatus[0]!=4&&
				//有按钮要动
				Data.gun[gunIndex + 1].gunparts[0]!=Data.gun[gunIndex + 1].spearMax-1) {
			if (replaceStatus[0]==1) {
				Tools.addImage(11, gunIndex * 3 + 0, x+gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][0] - gunClipIndex * 40,
						y + gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][1], 
								0, Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3
								* Data.gun[gunIndex + 1].gunparts[0],
						Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 0).getHeight()
								/ 3, (byte) 12,
						(byte) 0, 2);
				Tools.addImage(11, gunIndex * 3 + 0, x+gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][0] -200+ gunClipIndex * 40,
						y  +gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][1], 0,
						Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3
								* (Data.gun[gunIndex + 1].gunparts[0]+1),
						Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 0).getHeight()
								/ 3, (byte) 12,
						(byte) 0, 2);
				if (++gunClipIndex >= 6) {
					replaceStatus[0]=2;
					isChanging=false;
					gunClipIndex = 0;
				}
			}else if (replaceStatus[0]==2) {
				Tools.addImage(11, gunIndex * 3 + 0, x+gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][0],
						y + gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][1], 
								0, Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3
								* (Data.gun[gunIndex + 1].gunparts[0]+1),
						Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 0).getHeight()
								/ 3, (byte) 12,
						(byte) 0, 2);
			}else if (replaceStatus[0]==3) {
				Tools.addImage(11, gunIndex * 3 + 0, x+gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][0] - gunClipIndex * 40,
						y + gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][1], 
								0, Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3
								*(Data.gun[gunIndex + 1].gunparts[0]+1),
						Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 0).getHeight()
								/ 3, (byte) 12,
						(byte) 0, 2);
				Tools.addImage(11, gunIndex * 3 + 0, x+gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][0] -200+ gunClipIndex * 40,
						y  +gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][1], 0,
						Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3
								* Data.gun[gunIndex + 1].gunparts[0],
						Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 0).getHeight()
								/ 3, (byte) 12,
						(byte) 0, 2);
				if (++gunClipIndex >= 6) {
					replaceStatus[0]=0;
					isChanging=false;
					gunClipIndex = 0;
				}
			}
		}else {
			Tools.addImage(11, gunIndex * 3 + 0, x+gunPlace[gunIndex][0]
					+gunBigCXY[gunIndex][0],
					y + gunPlace[gunIndex][1]
							+gunBigCXY[gunIndex][1], 
							0, Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3
							* Data.gun[gunIndex + 1].gunparts[0],
					Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools
							.getImage(11, gunIndex * 3 + 0).getHeight()
							/ 3, (byte) 12,
					(byte) 0, 2);
		}
		// In this class slot 1 is only ever moved straight to 2 or 0, so state 2 is the only
		// animated case it needs: it shows the next frame.
		if (replaceStatus[1]!=0&&replaceStatus[1]!=4&&
				//有按钮要动
				Data.gun[gunIndex + 1].gunparts[1]!=Data.gun[gunIndex + 1].gunbodyMax-1) {
			if (replaceStatus[1]==2) {
				Tools.addImage(11, gunIndex * 3 + 1, x + gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][2],
						y + gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][3], 
								0, Tools.getImage(11, gunIndex * 3 + 1).getHeight() / 3
								* (Data.gun[gunIndex + 1].gunparts[1]+1),
						Tools.getImage(11, gunIndex * 3 + 1).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 1).getHeight()
								/ 3, (byte) 12,
						(byte) 0, 2);
			}
		}else {
			Tools.addImage(11, gunIndex * 3 + 1, x +gunPlace[gunIndex][0]
					+gunBigCXY[gunIndex][2],
					y + gunPlace[gunIndex][1]
							+gunBigCXY[gunIndex][3], 
							0, Tools.getImage(11, gunIndex * 3 + 1).getHeight() / 3
							* Data.gun[gunIndex + 1].gunparts[1],
					Tools.getImage(11, gunIndex * 3 + 1).getWidth(), Tools
							.getImage(11, gunIndex * 3 + 1).getHeight()
							/ 3, (byte) 12,
					(byte) 0, 2);
		}
		// Part 2 moves the opposite way to part 0: the current frame goes right by gunClipIndex *
		// 40, and the incoming frame starts at +200 and moves left.
		if (replaceStatus[2]!=0&&replaceStatus[2]!=4&&
				//有按钮要动
				Data.gun[gunIndex + 1].gunparts[2]!=Data.gun[gunIndex + 1].muzzleLevelMax-1) {
			if (replaceStatus[2]==1) {
				Tools.addImage(11, gunIndex * 3 + 2, x+gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][4] + gunClipIndex * 40,
						y +gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][5], 
								0, Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3
								* Data.gun[gunIndex + 1].gunparts[2],
						Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 2).getHeight()
								/ 3, (byte) 12,
						(byte) 0, 2);
				Tools.addImage(11, gunIndex * 3 + 2, x+gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][4] + 200- gunClipIndex * 40,
						y  +gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][5], 0,
						Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3
								* (Data.gun[gunIndex + 1].gunparts[2]+1),
						Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 2).getHeight()
								/ 3, (byte) 12, (byte) 0,
						2);
				if (++gunClipIndex >= 6) {
					replaceStatus[2]=2;
					isChanging=false;
					gunClipIndex = 0;
				}
			}else if (replaceStatus[2]==2) {
				Tools.addImage(11, gunIndex * 3 + 2, x+gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][4],
						y + gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][5], 
								0, Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3
								* (Data.gun[gunIndex + 1].gunparts[2]+1),
						Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 2).getHeight()
								/ 3, (byte) 12,
						(byte) 0, 2);
				
			}else if (replaceStatus[2]==3) {
				Tools.addImage(11, gunIndex * 3 + 2, x+gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][4] + gunClipIndex * 40,
						y +gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][5], 
								0, Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3
								* (Data.gun[gunIndex + 1].gunparts[2]+1),
						Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 2).getHeight()
								/ 3, (byte) 12,
						(byte) 0, 2);
				Tools.addImage(11, gunIndex * 3 + 2, x+gunPlace[gunIndex][0]
						+gunBigCXY[gunIndex][4] + 200- gunClipIndex * 40,
						y  +gunPlace[gunIndex][1]
								+gunBigCXY[gunIndex][5], 0,
						Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3
								* Data.gun[gunIndex + 1].gunparts[2],
						Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools
								.getImage(11, gunIndex * 3 + 2).getHeight()
								/ 3, (byte) 12, (byte) 0,
						2);
				if (++gunClipIndex >= 6) {
					replaceStatus[2]=0;
					isChanging=false;
					gunClipIndex = 0;
				}
			}
		}else {System.out.println("");
			Tools.addImage(11, gunIndex * 3 + 2,x + gunPlace[gunIndex][0]
					+gunBigCXY[gunIndex][4],
			y + gunPlace[gunIndex][1]
					+gunBigCXY[gunIndex][5], 
					0, Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3
					* Data.gun[gunIndex + 1].gunparts[2],
			Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools
					.getImage(11, gunIndex * 3 + 2).getHeight()
					/ 3, (byte) 12,
			(byte) 0, 2);
			
		}
		
		Tools.addClip(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 2);
		}
	}

	/** 逐字显示CG文字，'@'为停顿占位 */
	static void drawCGWord(int x, int y, int layer) {
		// Draws only the revealed characters of each row, on a grid of 20 pixels per column and 22
		// pixels per row, each one twice with a one-pixel offset and different colour values. '@'
		// takes up a cell but is never drawn, so it works as a pause while typing and as a blank
		// on screen.
		for (int row = 0; row < cgInfo.length; row++) {
			for (int col = 0; col < cgInfoIndex[row]; col++) {
				if (cgInfo[row][col] != '@') {
					Tools.addString(String.valueOf(cgInfo[row][col]), col * 20 + x,
							row * 22 + y, (byte) 13, 18, 0, -1, layer);
					Tools.addString(String.valueOf(cgInfo[row][col]), col * 20 + x + 1,
							row * 22 + y + 1, (byte) 13, 18, 0, 0, layer);
				}
			}
		}
		// Reveals one character every other tick and plays sound 41 unless it is '@'; a
		// 12-character row takes 24 ticks to type.
		if (GCanvas.gameTime % 2 == 0 && cgInfoIndex[cgInfoRowIndex] < cgInfo[cgInfoRowIndex].length) {
			cgInfoIndex[cgInfoRowIndex]++;
			if (cgInfo[cgInfoRowIndex][cgInfoIndex[cgInfoRowIndex] - 1] != '@') {
				GCanvas.sound.playMusicFromSoundPool(41);
			}
		}
		// Moves to the next row once the current row is full, and stops on the last row so the
		// indices stay in range.
		if (cgInfoIndex[cgInfoRowIndex] >= cgInfo[cgInfoRowIndex].length && cgInfoRowIndex < cgInfo.length - 1) {
			cgInfoRowIndex++;
		}
	}

	/**
	 * 分行显示字符串，每行 every 个字符，返回行数
	 */
	static int drawString(String text, int x, int y, int dis,
			int anchor, int layer, int every, byte color, int style) {
		int start = 0;
		int lines = 0;
		int length = text.length();
		int end;
		do {
			end = Math.min(start + every, length);
			Tools.addString(text.substring(start, end), x, y + lines * dis,
					color, style, 0, anchor, layer);
			start = end;
			lines++;
		} while (end < length);
		return lines;
	}

	public static void drawWorldMap(int layer) {

		// Applies a pending release snap before anything is drawn, so the icons never show a stale
		// drag offset.
		resetWorldMap();
		//地图背景
		Tools.addImage(12, 0, 0, 0, (byte) 0, (byte) 0,
				layer);
		Tools.addClip(34, 33, 464, 127, layer);
		for (int i = 0; i < rankScore.length; i++) {

			// Example: with bigRank 1 and no drag, group 0 sits at 98, group 1 at 267 (centre) and
			// group 2 at 436.
			int drawMapX = (tempMapx + 267 + i * MAPGAP - bigRank * MAPGAP);
			// The same scale is applied to the icon and to its frame beneath, so side icons shrink
			// as a unit.
			int scale = getMapScale(drawMapX);
			Tools.setScale(drawMapX, 88, scale, scale);
			if (!isRankOpen(i)) {
				Tools.setColor(0);
			}
			Tools.addImage(12, i + 10, drawMapX, 88, (byte) 12, (byte) 0, layer);
			Tools.setScale(drawMapX, 99, scale, scale);
			Tools.addImage(12, isRankOpen(i) ? 1 : 2, drawMapX, 99, (byte) 12,
					(byte) 0, layer);
		}

		Tools.restore(layer);
		// The name banner (30-pixel rows, one per group) and the centre marker are hidden while
		// dragging, because the centred group is not known until the snap.
		if (!mapMove) {
			Tools.addImage(12, 4, 267, 18, 0, bigRank
					* 30, 86, 30, (byte) 12,
					(byte) 0, layer);
			Tools.addImage(12, 3, 267, 99, (byte) 12, (byte) 0, layer);
		}
		Tools.addImage(12, 5, 226, 162, 0,
				0, 83, 11, (byte) 13, (byte) 0, layer);
		// Page indicator: an 83-pixel bar with a 9-pixel marker at 226 + bigRank * 18.
		Tools.addImage(12, 5, bigRank * 18 + 226, 162,
				83, 0, 9, 9, (byte) 13, (byte) 0, layer);

		if (bigRank > 0) {
			drawArrow(20, 99, layer, false);
		}

		if (bigRank < rankScore.length - 1) {
			drawArrow(514, 99, layer, true);
		}

		Engine.drawButton(layer);
	}

	/**
	 * Returns 100 within 9 pixels of the centre x 267, then loses 40 percent per 160 pixels, with
	 * a floor of 60. Examples: x = 187 is 80 away, 100 - 71 * 40 / 160 = 83; x = 98 is 169 away,
	 * 100 - 40 = 60.
	 */
	public static int getMapScale(int x) {

		int distance;
		distance = Math.abs(267 - x);
		if (distance <= 9) {

			return 100;
		}
		return Math.max(100 - (distance - 9) * 40 / 160, 60);
	}

	/** 返回点所在区域的序号，没有则返回 -1 */
	static int getTouchArea(int[][] areas, int[] point) {
		// Returns the first match, so where areas overlap, the earlier entry wins.
		for (int i = 0; i < areas.length; i++) {
			if (Tools.inArea(areas[i], point)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * drawFirstCg moves the robbers and money by writing into these arrays, so they are rebuilt
	 * here before the cutscene plays again.
	 */
	public static void initFirstCGData() {
		robberIndex = 0;
		robberXY = new int[] { 294, 144, 386, 114 };
		robMoneyXY = new int[] { 395, 136, 353, 120, 145, 28, 199, 62, 352, 102, 274, 34, 446, 200 };
		cgInfo = Tools.changeString(cg1Info);// 转换成二维数组
		cgInfoIndex = new int[cgInfo.length];
		cgInfoRowIndex = 0;
	}

	public static void initWorldMap() {
		int openCount = 0;
		// Counts open groups from index 1 up; when groups open in order, the count is the index of
		// the highest open group. Example: groups 0, 1 and 2 open give bigRank 2.
		for (int i = 1; i < rankScore.length; i++) {
			if (isRankOpen(i)) {
				openCount++;
			}
		}
		bigRank = openCount;
		tempMapx = 0;
		resetWorldMap = false;
		mapMove = false;
		isPressed = false;
		Engine.initButton(new short[] { 19, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35 });
		// The first visit loads the tutorial image and starts the world-map tutorial; both move
		// handlers do nothing while Engine.isTeach is set.
		if (Engine.teachEvent[Engine.T_WORLDMAP] == 0) {
			Tools.loadImages(Tools.D_TEACH, new String[] { "20" });
			Engine.toTeach(Engine.T_WORLDMAP);
		}
	}

	/** 关卡是否已开启 */
	public static boolean isRankOpen(int rank) {
		// A group counts as open once its first level's cell is no longer -1; later cells are not
		// read here.
		return rankScore[rank][0] > -1;
	}

	public static void resetShop() {

		if (resetShop) {

			// Rounds the drag to the nearest number of slots, with halves rounded away from zero.
			// Java division truncates toward zero and % keeps the sign, which is why negative
			// drags need their own branch. Example: 170 gives 1 + (60 >= 55 ? 1 : 0) = 2; -50
			// gives 0 + (-50 <= -55 ? -1 : 0) = 0.
			int countShopX = tempShopX > 0 ? tempShopX
					/ SHOPGAP
					+ (tempShopX % SHOPGAP >= SHOPGAP / 2 ? 1 : 0) : tempShopX
					/ SHOPGAP
					+ (tempShopX % SHOPGAP <= -SHOPGAP / 2 ? -1 : 0);
			// Dragging right (a positive offset) brings earlier items into view, so the slot count
			// is subtracted.
			itemIndex -= countShopX;
			itemIndex = Math.max(startItemIndex, itemIndex);
			itemIndex = Math.min(Math.max(startItemIndex, 2), itemIndex);
			tempShopX = 0;
			resetShop = false;
			// Sound 35 plays on every release, even when the snap moves nothing.
			GCanvas.sound.playMusicFromSoundPool(35);
		}
	}

	public static void resetWorldMap() {
		if (resetWorldMap) {
			// The same rounding as resetShop with half a gap of 84. Example: -100 gives 0 + (-100
			// <= -84 ? -1 : 0) = -1, so bigRank rises by 1.
			int countMapX = tempMapx > 0 ? tempMapx / MAPGAP
					+ (tempMapx % MAPGAP >= MAPGAP / 2 ? 1 : 0) : tempMapx
					/ MAPGAP + (tempMapx % MAPGAP <= -MAPGAP / 2 ? -1 : 0);
			bigRank -= countMapX;
			bigRank = Math.max(0, bigRank);
			bigRank = Math.min(rankScore.length - 1, bigRank);
			tempMapx = 0;
			resetWorldMap = false;
			mapMove = false;
			GCanvas.sound.playMusicFromSoundPool(35);
		}
	}

	/**
	 * Finds the slot in state 2 (the last one if there are several) and, only while nowIsbuy is 2,
	 * starts its slide-out by moving it to 3; slot 1 has no slide, so it is set to 0 directly.
	 */
	static void resetreplaceStatus(){
		boolean haveNowReplaceBtn=false;
		for (int i = 0; i < replaceStatus.length; i++) {
			if (replaceStatus[i]==2) {
				restID=(byte)i;
				haveNowReplaceBtn=true;
			}
		}
		if (restID !=-1&&haveNowReplaceBtn&& nowIsbuy==2) {
			replaceStatus[restID]=3;
			if (restID==1) {
				replaceStatus[restID]=0;
			}
			restID =-1;
		}
	}

	/**
	 * Keeps the best score in the current level's cell and unlocks the next level by turning its
	 * -1 into 0. Example: gameRank 19 writes [1][9] and opens [2][0], which makes isRankOpen(2)
	 * true. Level 49 has no next level, so nothing is unlocked there.
	 */
	public static void setRankSocre(int score) {
		short row = (short) (Engine.gameRank / 10);
		short column = (short) (Engine.gameRank % 10);

		if (rankScore[row][column] < score) {
			rankScore[row][column] = score;
		}
		if (Engine.gameRank < 49) {
			row = (short) ((Engine.gameRank + 1) / 10);
			column = (short) ((Engine.gameRank + 1) % 10);
			if (rankScore[row][column] == -1) {
				rankScore[row][column] = 0;
			}
		}

	}

	/**
	 * Acts only when i is the slot already held in touchID; itemIndex + touchID picks the product,
	 * the same index info uses for its description.
	 */
	static void shouBuy(int i) {
		if (UI.touchID == i) {
			switch (UI.itemIndex + UI.touchID) {
			case 0:
				GMIDlet.me.smsMessage(1);
				break;
			case 1:
				GMIDlet.me.smsMessage(2);
				break;
			case 2:
				// The gun chosen on the weapon screen, as Engine.isBulletTop counts it.
				if (Data.gun[gunIndex + 1].id == 0) {
					GCanvas.setInfo(new String[] { "无需购买！" });
				} else if (Data.gun[gunIndex + 1].id == 9) {
					GCanvas.setInfo(new String[] { "不可购买！" });
				} else {
					// With at least 200 money, 200 is spent for 200 bullets. With 3..199, all
					// remaining money turns into that many bullets, e.g. 150 money gives 150
					// bullets. Each purchase is skipped when the matching Engine.isBulletTop check
					// returns true.
					if (Rank.money >= 200) {
						if (!Engine.isBulletTop()) {
							Rank.money -= 200;
							Data.gun[gunIndex + 1].bulletNum += 200;
							GCanvas.setInfo(new String[] { "获得200子弹！" });
						}
					} else if (Rank.money > 2) {
						if (!Engine.isBulletTop2()) {
							Data.gun[gunIndex+1].bulletNum += Rank.money;
							Rank.money -= Rank.money;
						}
					} else {
						GCanvas.setInfo(new String[] { "金币不足！" });
					}
				}
				break;
			case 3:
				// This item can be bought only while Message.canSendAgian(3) allows it; otherwise
				// an already-bought message is shown.
				if (Message.canSendAgian(3)) {
					GMIDlet.me.smsMessage(3);
				} else {
					GCanvas.setInfo(new String[] { "已购买，无须再购买！", });
				}
				break;
			case 4:
				GMIDlet.me.smsMessage(4);
				break;
			case 5:
				GMIDlet.me.smsMessage(5);
				break;
			}
		}

	}

	public void drawAbout() {
		// Android requires dialogs to be built and shown on the main thread, using the activity
		// held in GMIDlet.me; both buttons only dismiss the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(GMIDlet.me);
		builder.setMessage("                  \n                  \n"
				+ "               \n                  ");
		builder.setMessage("反恐特警-穿越防线\n游戏类型：射击\n"
				+ "开发商：示例工作室\n" 
				+ "客服电话：000-00000000\n" + "客服邮箱：support@studio.example");
		builder.setTitle("关于");
		builder.setPositiveButton("确认",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("返回",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	public void drawFirstCg(int layer) {
		// Draws the robbery cutscene, advancing robberIndex once per call. Frames 1..5 take robber
		// positions from robberTempXY. From frame 6 the robbers drift to fixed end points, and
		// three money sprites fall 3 pixels per frame. From frame 7 two more fall with a sway, and
		// from frame 13 the last two fall 4 pixels per frame (3 plus the post-increment). The text
		// strip appears at frame 20.
		int offx = Map.setOffX;
		int offy = Map.setOffY;
		Tools.addImage(16, 0, offx, offy, (byte) 0, (byte) 0, layer);
		robberIndex++;
		if (robberIndex > 12) {
			robMoneyXY[5] += 3;
			robMoneyXY[7] += 3;
			Tools.setRotate(robMoneyXY[4] + offx + moneyX[(GCanvas.gameTime + 1) % moneyX.length],
					robMoneyXY[5] + offy, GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 2, robMoneyXY[4] + offx + moneyX[(GCanvas.gameTime + 1) % moneyX.length],
					robMoneyXY[5]++ + offy, (byte) 12, (byte) 0, layer);
			Tools.setRotate(robMoneyXY[6] + offx + moneyX[(GCanvas.gameTime + 6) % moneyX.length],
					robMoneyXY[7] + offy, GCanvas.gameTime % 36 * 20);
			Tools.addImage(16, 1, robMoneyXY[6] + offx + moneyX[(GCanvas.gameTime + 6) % moneyX.length],
					robMoneyXY[7]++ + offy, (byte) 12, (byte) 0, layer);
		}
		if (robberIndex < 6) {
			Tools.addImage(16, 3, offx + robberTempXY[robberIndex][0], offy + robberTempXY[robberIndex][1],
					(byte) 12, (byte) 0, layer);
			Tools.addImage(16, 4, offx + robberTempXY[robberIndex][2], offy + robberTempXY[robberIndex][3],
					(byte) 12, (byte) 0, layer);
		}
		if (robberIndex > 5) {
			// The first robber moves left one pixel per frame from 294 and stops at 274 (20
			// frames); the second moves right and up until its x reaches 406.
			if (robberXY[0] > 274) {
				robberXY[0]--;
			}
			if (robberXY[2] < 406) {
				robberXY[2]++;
				robberXY[3]--;
			}
			Tools.addImage(16, 3, offx + robberXY[0], offy + robberXY[1], (byte) 12, (byte) 0, layer);
			Tools.addImage(16, 4, offx + robberXY[2], offy + robberXY[3], (byte) 12, (byte) 0, layer);
			robMoneyXY[8] += 3;
			robMoneyXY[9] += 3;
			// gameTime % 36 * 10 sweeps the rotation through 0..350 in 10-degree steps, one full
			// turn every 36 ticks.
			Tools.setRotate(robMoneyXY[8] + offx, robMoneyXY[9] + offy, GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 1, offx + robMoneyXY[8], offy + robMoneyXY[9], (byte) 12, (byte) 0, layer);
			robMoneyXY[10] += 3;
			robMoneyXY[11] += 3;
			Tools.setRotate(robMoneyXY[10] + offx, robMoneyXY[11] + offy, GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 1, offx + robMoneyXY[10], offy + robMoneyXY[11], (byte) 12, (byte) 0, layer);
			robMoneyXY[12] += 3;
			robMoneyXY[13] += 3;
			Tools.setRotate(robMoneyXY[12] + offx, robMoneyXY[13] + offy, GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 1, offx + robMoneyXY[12], offy + robMoneyXY[13], (byte) 12, (byte) 0, layer);
		}
		if (robberIndex > 6) {
			robMoneyXY[1] += 3;
			robMoneyXY[3] += 3;
			Tools.setRotate(robMoneyXY[0] + offx + moneyX[GCanvas.gameTime % moneyX.length], robMoneyXY[1] + offy,
					GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 1, robMoneyXY[0] + offx + moneyX[GCanvas.gameTime % moneyX.length],
					offy + robMoneyXY[1], (byte) 12, (byte) 0, layer);
			Tools.setRotate(robMoneyXY[2] + offx + moneyX[(GCanvas.gameTime + 8) % moneyX.length],
					offy + robMoneyXY[3], GCanvas.gameTime % 36 * 10);
			Tools.addImage(16, 2, robMoneyXY[2] + offx + moneyX[(GCanvas.gameTime + 8) % moneyX.length],
					offy + robMoneyXY[3], (byte) 12, (byte) 0, layer);
		}
		if (robberIndex >= 20) {
			// From frame 20 a filled strip 96 pixels tall covers the bottom of the screen (y 224
			// to 320), and the typed text is drawn on it.
			Tools.addRect(offx, offy + 224, GCanvas.SCREEN_WIDTH, 96, true, (byte) 13, -2013265920, layer);
			drawCGWord(offx + 20, offy + 226, layer);
		}
		Engine.drawButton(0);
	}

	/**
	 * Shows six collectable tiles and a final reward tile. Column x 88 of image 17/1 is the plain
	 * look and column 0 the highlighted one. Tile 0 is highlighted until collected, and tile k is
	 * highlighted only when tile k - 1 is collected and tile k is not, so exactly the next item in
	 * order stands out. With haveGet, every small tile is plain and the reward tile shows column
	 * 0.
	 */
	public void drawGet(int layer) {
		int offx = Map.setOffX;
		int offy = Map.setOffY;
		Tools.addImage(17, 6, offx + 5, offy, (byte) 0, (byte) 0, layer);
		if (haveGet) {
			Tools.addImage(17, 1, offx + 54, offy + 59, 88, 0, 88, 127, (byte) 0, (byte) 0, layer);
			Tools.addImage(17, 1, offx + 166, offy + 59, 88, 0, 88, 127, (byte) 0, (byte) 0, layer);
			Tools.addImage(17, 1, offx + 278, offy + 59, 88, 0, 88, 127, (byte) 0, (byte) 0, layer);
			Tools.addImage(17, 1, offx + 390, offy + 59, 88, 0, 88, 127, (byte) 0, (byte) 0, layer);
			Tools.addImage(17, 1, offx + 54, offy + 181, 88, 0, 88, 127, (byte) 0, (byte) 0, layer);
			Tools.addImage(17, 1, offx + 166, offy + 181, 88, 0, 88, 127, (byte) 0, (byte) 0, layer);
			Tools.addImage(17, 2, offx + 278, offy + 181, 0, 0, 198, 127, (byte) 0, (byte) 0, layer);
		} else {
			Tools.addImage(17, 1, offx + 54, offy + 59, isGet[0] > 0 ? 88 : 0, 0, 88, 127, (byte) 0, (byte) 0, layer);
			Tools.addImage(17, 1, offx + 166, offy + 59, isGet[0] > 0 && isGet[1] == 0 ? 0 : 88, 0, 88, 127,
					(byte) 0, (byte) 0, layer);
			Tools.addImage(17, 1, offx + 278, offy + 59, isGet[1] > 0 && isGet[2] == 0 ? 0 : 88, 0, 88, 127,
					(byte) 0, (byte) 0, layer);
			Tools.addImage(17, 1, offx + 390, offy + 59, isGet[2] > 0 && isGet[3] == 0 ? 0 : 88, 0, 88, 127,
					(byte) 0, (byte) 0, layer);
			Tools.addImage(17, 1, offx + 54, offy + 181, isGet[3] > 0 && isGet[4] == 0 ? 0 : 88, 0, 88, 127,
					(byte) 0, (byte) 0, layer);
			Tools.addImage(17, 1, offx + 166, offy + 181, isGet[4] > 0 && isGet[5] == 0 ? 0 : 88, 0, 88, 127,
					(byte) 0, (byte) 0, layer);
			Tools.addImage(17, 2, offx + 278, offy + 181, isGet[5] == 0 ? 0 : 198, 0, 198, 127, (byte) 0,
					(byte) 0, layer);
		}
		// Status labels come from 12-pixel rows, one per item, with column 39 used once isGet[i]
		// is nonzero.
		Tools.addImage(17, 11, offx + 98, offy + 73, isGet[0] == 0 ? 0 : 39, 0, 39, 12, (byte) 12, (byte) 0, layer);
		Tools.addImage(17, 11, offx + 210, offy + 73, isGet[1] == 0 ? 0 : 39, 12, 39, 12, (byte) 12, (byte) 0, layer);
		Tools.addImage(17, 11, offx + 322, offy + 73, isGet[2] == 0 ? 0 : 39, 24, 39, 12, (byte) 12, (byte) 0, layer);
		Tools.addImage(17, 11, offx + 434, offy + 73, isGet[3] == 0 ? 0 : 39, 36, 39, 12, (byte) 12, (byte) 0, layer);
		Tools.addImage(17, 11, offx + 98, offy + 195, isGet[4] == 0 ? 0 : 39, 48, 39, 12, (byte) 12, (byte) 0, layer);
		Tools.addImage(17, 11, offx + 210, offy + 195, isGet[5] == 0 ? 0 : 39, 60, 39, 12, (byte) 12, (byte) 0, layer);
		Tools.addImage(17, 7, offx + 68, offy + 85, (byte) 0, (byte) 0, layer);
		Tools.addImage(17, 8, offx + 180, offy + 85, (byte) 0, (byte) 0, layer);
		Tools.addImage(17, 10, offx + 292, offy + 85, (byte) 0, (byte) 0, layer);
		Tools.addImage(17, 7, offx + 404, offy + 85, (byte) 0, (byte) 0, layer);
		Tools.addImage(17, 12, offx + 68, offy + 207, (byte) 0, (byte) 0, layer);
		Tools.addImage(17, 9, offx + 180, offy + 207, (byte) 0, (byte) 0, layer);
		// Each fixed amount is drawn as a glyph cut from the digit sheet at x 80, followed by the
		// number starting 11 pixels to its right.
		Tools.addImage(17, 0, offx + 83, offy + 131, 80, 0, 8, 10, (byte) 0, (byte) 0, layer);
		Tools.addNum(100, 17, 0, offx + 94, offy + 131, 10, 0, (byte) 0, layer);
		Tools.addImage(17, 0, offx + 202, offy + 131, 80, 0, 8, 10, (byte) 0, (byte) 0, layer);
		Tools.addNum(1, 17, 0, offx + 213, offy + 131, 10, 0, (byte) 0, layer);
		Tools.addImage(17, 0, offx + 418, offy + 131, 80, 0, 8, 10, (byte) 0, (byte) 0, layer);
		Tools.addNum(300, 17, 0, offx + 429, offy + 131, 10, 0, (byte) 0, layer);
		Tools.addImage(17, 0, offx + 88, offy + 254, 80, 0, 8, 10, (byte) 0, (byte) 0, layer);
		Tools.addNum(5, 17, 0, offx + 99, offy + 254, 10, 0, (byte) 0, layer);
		Tools.addImage(17, 0, offx + 305, offy + 258, 80, 0, 8, 10, (byte) 0, (byte) 0, layer);
		Tools.addNum(300, 17, 0, offx + 316, offy + 258, 10, 0, (byte) 0, layer);
		Tools.addImage(17, 0, offx + 379, offy + 258, 80, 0, 8, 10, (byte) 0, (byte) 0, layer);
		Tools.addNum(5, 17, 0, offx + 390, offy + 258, 10, 0, (byte) 0, layer);
	}

	public void drawHelp(int layer) {
		int offx = Map.setOffX;
		int offy = Map.setOffY;
		Tools.addImage(24, 0, offx, offy, (byte) 0, (byte) 0,
				layer);
		// gameTime % 10 / 5 is 0 for five ticks out of every ten, so the prompt blinks with equal
		// on and off times.
		if (GCanvas.gameTime % 10 / 5 == 0) {
			Tools.addImage(24, 1, offx + 250, offy + 296, (byte) 12, (byte) 0, layer);
		}
	}

	void drawHpAndHpMax(int x, int y, int layer) {
		Tools.addImage(10, 62, x + 244, y + 27, (byte) 0,
				(byte) 0, layer);
		Tools.addNum(Rank.hp, 10, 38, x + 290, y + 31, 10, 0, (byte) 0, layer);
		Tools.addImage(10, 61, x + 330, y + 31, (byte) 0,
				(byte) 0, layer);
		// The maximum shown is the base hp plus the bonus of the current armour level, next to the
		// live Rank.hp.
		Tools.addNum(hp + armouredAdd[armouredLevel], 10, 31, x + 340, y + 31,
				10, 0, (byte) 0, layer);

	}

	public void drawPay(int layer) {
		int offx = Map.setOffX;
		int offy = Map.setOffY;
		// Plays the first pay animation. payIndex 0..5 slides three images through payXY rows
		// 0..5, which then stay at row 5. From 6 to 12 images 3-5 fade in with alpha 57 to 99 (50
		// + (payIndex - 5) * 7). From 18 to 24 images 7 and 6 fade in the same way. Each stage
		// keeps its last frame afterwards.
		Engine.drawColorScreenBG(-16777216, layer);
		if (payIndex < 6) {
			Tools.addImage(21, 0, payXY[payIndex][0] + offx, payXY[payIndex][1] + offy,
					(byte) 6, (byte) 0, layer);
			Tools.addImage(21, 1, offx + payXY[payIndex][2], offy + payXY[payIndex][3],
					(byte) 2, (byte) 0, layer);
			Tools.addImage(21, 2, offx + payXY[payIndex][4], offy + payXY[payIndex][5],
					(byte) 6, (byte) 0, layer);

		} else {
			Tools.addImage(21, 0, payXY[5][0] + offx, payXY[5][1] + offy, (byte) 6,
					(byte) 0, layer);
			Tools.addImage(21, 1, offx + payXY[5][2], offy + payXY[5][3], (byte) 2,
					(byte) 0, layer);
			Tools.addImage(21, 2, offx + payXY[5][4], offy + payXY[5][5], (byte) 6,
					(byte) 0, layer);

		}

		if (payIndex > 5 && payIndex < 13) {
			Tools.setAlpha(50 + (payIndex - 5) * 7);
			Tools.addImage(21, 3, offx + payXY[payIndex][0], offy + payXY[payIndex][1],
					(byte) 0, (byte) 0, layer);
			Tools.setAlpha(50 + (payIndex - 5) * 7);
			Tools.addImage(21, 4, offx + payXY[payIndex][2], offy + payXY[payIndex][3],
					(byte) 0, (byte) 0, layer);
			Tools.setAlpha(50 + (payIndex - 5) * 7);
			Tools.addImage(21, 5, offx + payXY[payIndex][4], offy + payXY[payIndex][5],
					(byte) 0, (byte) 0, layer);
		} else if (payIndex > 12) {
			Tools.addImage(21, 3, offx + payXY[12][0], offy + payXY[12][1],
					(byte) 0, (byte) 0, layer);
			Tools.addImage(21, 4, offx + payXY[12][2], offy + payXY[12][3],
					(byte) 0, (byte) 0, layer);
			Tools.addImage(21, 5, offx + payXY[12][4], offy + payXY[12][5],
					(byte) 0, (byte) 0, layer);
		}
		if (payIndex > 17 && payIndex < 25) {
			Tools.setAlpha(50 + (payIndex - 17) * 7);
			Tools.addImage(21, 7, offx, offy + 260, (byte) 2,
					(byte) 0, layer);
			Tools.setAlpha(50 + (payIndex - 17) * 7);
			Tools.addImage(21, 6, offx + payXY[payIndex - 5][0], offy
					+ payXY[payIndex - 5][1], (byte) 0, (byte) 0,
					layer);
		} else if (payIndex > 24) {
			Tools.addImage(21, 7, offx, offy + 260, (byte) 2,
					(byte) 0, layer);
			Tools.addImage(21, 6, offx + payXY[19][0], offy + payXY[19][1],
					(byte) 0, (byte) 0, layer);
		}
		// After 51 calls the screen switches to state 24, and the second animation's counters are
		// reset so it starts from frame 0.
		if (++payIndex > 50) {
			GCanvas.setST((byte) 24, 0);
			initPay1();
		}

	}

	void drawPay1(int layer) {
		int offx = Map.setOffX;
		int offy = Map.setOffY;
		// The && chain starts each piece only after the piece before it reports that it is done;
		// finished pieces are still called every frame, so they keep drawing their last frame. The
		// button is created once, when the last piece is reached, and the null check keeps it from
		// being rebuilt.
		if (drawPay_word(offx, offy, layer) && drawPay_Line(offx, offy, layer + 1)

				&& drawPay_Give(offx, offy, layer)
				&& drawPay_Gun(offx, offy, layer + 1)
				&& drawPay_Get(offx, offy, layer + 1)
				&& drawPay_Aim(offx, offy, layer + 1)) {
			if (Engine.bn == null) {
				Engine.initButton(new short[] { 74 });
			}
		}
		Engine.drawButton(layer + 1);
	}

	boolean drawPay_Aim(int x, int y, int layer) {
		int aimXY[][] = { { 432, 283 }, { 435, 279 }, { 444, 279 },
				{ 450, 282 }, { 443, 288 }, { 437, 286 }, { 427, 282 },
				{ 426, 278 }, { 418, 276 }, { 413, 279 }, { 424, 283 } };

		// Loops through 11 points forever and always returns true, so the rest of the chain is
		// never held up by the aim.
		Tools.addImage(22, 10, aimXY[drawPayAimIndex][0] + x,
				aimXY[drawPayAimIndex][1] + y, (byte) 12,
				(byte) 0, layer);

		if (++drawPayAimIndex >= aimXY.length) {
			drawPayAimIndex = 0;
		}
		return true;
	}

	boolean drawPay_Get(int x, int y, int layer) {
		boolean isAuto = false;
		// Scales to 150 and then 120 percent with alpha 60 and 80; it returns true on the second
		// call, and after that draws at alpha 100 with no scale of its own.
		if (drawPayGetIndex == 0) {
			Tools.setScale(x + 533, y + 320, 150, 150);
		} else if (drawPayGetIndex == 1) {
			Tools.setScale(x + 533, y + 320, 120, 120);
		}
		Tools.setAlpha(60 + drawPayGetIndex * 20);
		Tools.addImage(22, 2, x + 533, y + 320, (byte) 8, (byte) 0,
				layer);
		if (++drawPayGetIndex >= 2) {
			drawPayGetIndex = 2;
			isAuto = true;
		}
		return isAuto;
	}

	boolean drawPay_Give(int x, int y, int layer) {
		boolean isAuto = false;
		int giveXY[][] = {
		{ -60, 385, 139, 232 }, { -23, 344, 151, 213 },
				{ 0, 320, 161, 204 }, { 0, 320, 168, 195 }, };
		// Image 7 moves through four positions and then holds the last one; image 9 fades in
		// (alpha 70..100) during counts 3..6 using the same rows. The method returns true on the
		// tenth call, and the counter then stays at 9.
		if (drawPayGiveIndex < 4) {
			Tools.addImage(22, 7, giveXY[drawPayGiveIndex][0] + x,
					giveXY[drawPayGiveIndex][1] + y, (byte) 2, (byte) 0, layer);
		} else {
			Tools.addImage(22, 7, giveXY[3][0] + x, giveXY[3][1] + y,
					(byte) 2, (byte) 0, layer);
		}

		if (drawPayGiveIndex > 2 && drawPayGiveIndex < 7) {

			Tools.setAlpha(70 + (drawPayGiveIndex - 3) * 10);
			Tools.addImage(22, 9, giveXY[drawPayGiveIndex - 3][2] + x,
					giveXY[drawPayGiveIndex - 3][3] + y, (byte) 6, (byte) 0, layer);
		} else if (drawPayGiveIndex > 6) {
			Tools.addImage(22, 9, giveXY[3][2] + x, giveXY[3][3] + y,
					(byte) 6, (byte) 0, layer);
		}
		if (++drawPayGiveIndex >= 10) {
			drawPayGiveIndex = 9;
			isAuto = true;
		}
		return isAuto;
	}

	boolean drawPay_Gun(int x, int y, int layer) {
		int gunXY[][] = { { 193, 129, 274, 188, 262, 261 },
				{ 220, 112, 300, 181, 281, 262 },
				{ 235, 102, 322, 168, 304, 262 },

		};
		// Three images appear in turn, each fading in over three steps with alpha 60, 80, 100:
		// image 6 at counts 0..2, image 5 at 4..6 and image 8 at 9..11. Each then holds row 2. The
		// method returns true on the fifteenth call.
		if (drawPayGunIndex < 3) {
			Tools.setAlpha(60 + drawPayGunIndex * 20);
			Tools.addImage(22, 6, gunXY[drawPayGunIndex][0] + x,
					gunXY[drawPayGunIndex][1] + y, (byte) 6,
					(byte) 0, layer);
		} else {
			Tools.addImage(22, 6, gunXY[2][0] + x, gunXY[2][1] + y,
					(byte) 6, (byte) 0, layer);
		}
		if (drawPayGunIndex > 3 && drawPayGunIndex < 7) {
			Tools.setAlpha(60 + (drawPayGunIndex - 4) * 20);
			Tools.addImage(22, 5, gunXY[drawPayGunIndex - 4][2] + x,
					gunXY[drawPayGunIndex - 4][3] + y, (byte) 6,
					(byte) 0, layer);
		} else if (drawPayGunIndex > 6) {
			Tools.addImage(22, 5, gunXY[2][2] + x, gunXY[2][3] + y, (byte) 6,
					(byte) 0, layer);
		}

		if (drawPayGunIndex > 8 && drawPayGunIndex < 12) {
			Tools.setAlpha(60 + (drawPayGunIndex - 9) * 20);
			Tools.addImage(22, 8, gunXY[drawPayGunIndex - 9][4] + x,
					gunXY[drawPayGunIndex - 9][5] + y, (byte) 6,
					(byte) 0, layer);
		} else if (drawPayGunIndex > 11) {
			Tools.addImage(22, 8, gunXY[2][4] + x, gunXY[2][5] + y, (byte) 6,
					(byte) 0, layer);
		}

		boolean isAuto = false;
		if (++drawPayGunIndex >= 15) {
			drawPayGunIndex = 14;
			isAuto = true;
		}

		return isAuto;
	}

	boolean drawPay_Line(int x, int y, int layer) {
		boolean isAuto = true;
		// Shows the next 95-pixel row of the strip on each call and returns true from the third
		// call; after that the counter stays at 3 and row 3 is drawn.
		Tools.addImage(22, 1, x, y + 116, 0, drawPayLineIndex * 95, 533, 95,
				(byte) 1, (byte) 0, layer);
		if (++drawPayLineIndex >= 3) {
			drawPayLineIndex = 3;
		} else {
			isAuto = false;
		}
		return isAuto;
	}

	boolean drawPay_word(int x, int y, int layer) {
		boolean isAuto = false;
		int wordX[] = { 0, 158, 310, 416, 417 };
		int wordX1[] = { 533, 376, 177, 141, 140 };
		// Two title images slide toward each other over five calls (x 0 to 417 and x 533 to 140),
		// and the method returns true on the fifth.
		Tools.addImage(22, 0, x, y, (byte) 0, (byte) 0, layer);
		Tools.addImage(22, 3, wordX[drawPayWordIndex] + x, y + 6, (byte) 6,
				(byte) 0, layer);
		Tools.addImage(22, 4, wordX1[drawPayWordIndex] + x, y + 47,
				(byte) 0, (byte) 0, layer);
		if (++drawPayWordIndex >= wordX.length) {
			drawPayWordIndex = wordX.length - 1;
			isAuto = true;
		}
		return isAuto;
	}

	public void drawSecondCg(int layer) {
		int offx = Map.setOffX;
		int offy = Map.setOffY;
		Tools.addImage(18, 0, offx, offy, (byte) 0, (byte) 0, layer);
		// On the first call the car is drawn at its first stored position. After that it drives
		// diagonally, 2 pixels left and 1 down per frame from (178, 120), and once y reaches 133
		// after 13 frames it stays at (152, 133) (178 - 26 = 152). Both branches use the same
		// anchor, so the car does not jump between them.
		if (cg2Carindex < cg2CarXy.length - 1) {
			Tools.addImage(18, 1, offx + cg2CarXy[cg2Carindex][0], offy + cg2CarXy[cg2Carindex][1], (byte) 0,
					(byte) 0, layer);
		} else if (cg2CarXy[1][1] >= 133) {
			Tools.addImage(18, 1, offx + 152, offy + 133, (byte) 12, (byte) 0, layer);
		} else {
			Tools.addImage(18, 1, offx + (cg2CarXy[1][0] -= 2), offy + ++cg2CarXy[1][1], (byte) 12, (byte) 0, layer);
		}
		cg2Carindex++;
		// The text strip appears from frame 20, the same timing as the first cutscene.
		if (cg2Carindex >= 20) {
			Tools.addRect(offx, offy + 224, GCanvas.SCREEN_WIDTH, 96, true, (byte) 13, -2013265920, layer);
			drawCGWord(offx + 20, offy + 226, layer);
		}
		Engine.drawButton(layer);
	}

	public void drawShop(int x, int y, int layer) {

		Tools.addImage(13, 1, x, y, (byte) 13, (byte) 0, layer);
		Tools.addImage(13, 0, x + 267, y + 26, (byte) 12,
				(byte) 0, layer);

		// The item strip is clipped, so items pushed left or right by a drag are cut at the
		// strip's edges.
		Tools.addClip(57, 52, 417, 196, layer);
		resetShop();
		for (int i = startItemIndex; i < 6; i++) {
			// Example: with itemIndex 1 and no drag, item 1 is at 57, item 2 at 167 and item 3 at
			// 277; item 0 sits at -53, outside the clip.
			int ix = tempShopX + 57 + i * SHOPGAP - itemIndex * SHOPGAP;
			Tools.addImage(13, i + 4, ix, 78, (byte) 13,
					(byte) 0, layer);

			Tools.addImage(13, 16, ix + 43, 225, 0, 56, 73, 28,
					(byte) 12, (byte) 0, layer);

		}
		/** 触碰变色 */
		if (touchID > -1) {
			// The highlight is placed by screen slot (touchID), not by item, because touchID
			// counts from the first visible item.
			Tools.addImage(13, 3, Map.setOffX + 57 + touchID * SHOPGAP,
					Map.setOffY + 77, (byte) 13, (byte) 0, layer);
		}
		Tools.restore(layer);

		Tools.addImage(13, 15, x + 267, y + 284, (byte) 12,
				(byte) 0, layer);
		if (touchID > -1) {

			// The description is wrapped at 15 characters per line, with 20 pixels between lines.
			drawString(info[itemIndex + touchID], x + 125, y + 256, 20,
					-256, layer, 15, (byte) 0, 18);

		}
		if (itemIndex > startItemIndex) {
			drawArrow(20, y + 130, layer, false);

		}
		// 2 is the highest itemIndex the handlers allow, so the right arrow is hidden there.
		if (itemIndex < 2) {
			drawArrow(514, y + 130, layer, true);
		}

		Engine.drawButton(layer);

	}

	public void drawWeaponAndCar(Canvas canvas) {
		// Draws the shared background, then the buy or upgrade layout (isDrawWeapon 0 or 1) or the
		// car layout (2); any other value draws only the background.
		Tools.addImage(10, 8, Map.setOffX, Map.setOffY, (byte) 0, (byte) 0, 0);
		switch (isDrawWeapon) {
		case 0:
		case 1:
			isDrawWeaponCus0(canvas, Map.setOffX, Map.setOffY);
			Engine.drawMarkedWords(115, 0, 233, 24, 2);
			break;
		case 2:
			isDrawWeaponCus2(canvas, Map.setOffX, Map.setOffY);
			Engine.drawMarkedWords(115, 0, 233, 24, 2);
			break;
		default:
			break;
		}
	}

	void drawWeaponBuy(int x, int y) {
		if (isDrawWeapon == 0) {
			Tools.addImage(10, 23, x + 439, y + 11, (byte) 0, (byte) 0, 2);
			// The top arrow is hidden on the last page (2) and the flipped bottom arrow on the
			// first page (0).
			if (gunStart != 2) {
				Tools.addImage(10, 30, x + 452, y + 29, (byte) 0, (byte) 0, 2);
			}
			if (gunStart != 0) {
				Tools.addImage(10, 30, x + 452, y + 248, (byte) 0, (byte) 2, 2);
			}
			Tools.addClip(x + 407, y + 47, 120, 193, 2);
			for (int i = 0; i < 9; i++) {
				// Rows are 65 pixels apart and shifted by the drag or animation offset minus the
				// page offset. Example: gun 4 on page 1 with no drag is at y 48 + 260 - 195 = 113,
				// inside the 47..240 window.
				Tools.addImage(10, 28, x + 409, y + 48 + i * 65 + moveY - gunStart * pageH, (byte) 0, (byte) 0, 2);
				Tools.addImage(11, i + 24, x + 490 - gunCXY[i][0],
						y + 78 + i * 65 - gunCXY[i][1] + moveY - gunStart * pageH, (byte) 0, (byte) 0, 2);
				// A gun not yet bought shows its price; a bought gun shows image 22, and the
				// equipped gun also shows image 21.
				if (!Data.gun[i + 1].isBuy) {
					Tools.addImage(10, 27, x + 465, y + 90 + i * 65 + moveY - gunStart * pageH, (byte) 0, (byte) 0, 2);
					Tools.addImage(10, 33, x + 472, y + 92 + i * 65 + moveY - gunStart * pageH, (byte) 0, (byte) 0, 2);
					Tools.addNum(Data.gun[i + 1].price, 10, 32, x + 483, y + 92 + i * 65 + moveY - gunStart * pageH,
							10, 0, (byte) 0, 2);
				}
				if (Data.gun[i + 1].isBuy) {
					Tools.addImage(10, 22, x + 494, y + 86 + i * 65 + moveY - gunStart * pageH, (byte) 0, (byte) 0, 2);
				}
				if (Data.gun[i + 1].isEquip) {
					Tools.addImage(10, 21, x + 414, y + 86 + i * 65 + moveY - gunStart * pageH, (byte) 0, (byte) 0, 2);
				}
			}
			if (isChoosegun) {
				Tools.addRect(x + 408, y + 48 + gunIndex * 65 + moveY - gunStart * pageH, 115, 58, false, (byte) 0,
						-11670290, 2);
			}
			Tools.addClip(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 2);
		}
		// Runs outside the isDrawWeapon check, so a scroll animation keeps advancing every frame
		// whichever layout is shown.
		runBuyWeaponUI();
	}

	void drawWeaponGrade(int x, int y) {
		if (isDrawWeapon == 1) {
			Tools.addImage(10, 24, x + 439, y + 11, (byte) 0, (byte) 0, 2);
			// Each of the three part rows shows the icon frame of the next level, capped at the
			// last frame (max - 1), so a fully upgraded part keeps showing its top frame.
			for (int i = 0; i < 3; i++) {
				Tools.addImage(10, 28, x + 408, y + 48 + i * 65, (byte) 0, (byte) 0, 2);
				switch (i) {
				case 0: {
					clip1 = Tools.getImage(11, gunIndex * 3 + 0 + 52);
					int imgId = gunIndex * 3 + 52;
					int drawX = x + 460 - littlegunCXY[gunIndex][0];
					int drawY = y + 78 + i * 65 - littlegunCXY[gunIndex][1];
					int frameH = clip1.getHeight() / 3;
					Tools.addImage(11, imgId, drawX, drawY, 0,
							(Data.gun[gunIndex + 1].gunparts[0] + 1 < Data.gun[gunIndex + 1].spearMax - 1
							? Data.gun[gunIndex + 1].gunparts[0] + 1 : Data.gun[gunIndex + 1].spearMax - 1) * frameH,
							clip1.getWidth(), clip1.getHeight() / 3, (byte) 12, (byte) 0, 2);
					break;
				}
				case 1: {
					clip2 = Tools.getImage(11, gunIndex * 3 + 1 + 52);
					int imgId = gunIndex * 3 + 1 + 52;
					int drawX = x + 460 - littlegunCXY[gunIndex][4];
					int drawY = y + 78 + i * 65 - littlegunCXY[gunIndex][5];
					int frameH = clip2.getHeight() / 3;
					Tools.addImage(11, imgId, drawX, drawY, 0,
							(Data.gun[gunIndex + 1].gunparts[1] + 1 < Data.gun[gunIndex + 1].gunbodyMax - 1
							? Data.gun[gunIndex + 1].gunparts[1] + 1 : Data.gun[gunIndex + 1].gunbodyMax - 1)
							* frameH, clip2.getWidth(), clip2.getHeight() / 3, (byte) 12, (byte) 0, 2);
					break;
				}
				case 2: {
					clip3 = Tools.getImage(11, gunIndex * 3 + 2 + 52);
					int imgId = gunIndex * 3 + 2 + 52;
					int drawX = x + 460 - littlegunCXY[gunIndex][2];
					int drawY = y + 78 + i * 65 - littlegunCXY[gunIndex][3];
					int frameH = clip3.getHeight() / 3;
					Tools.addImage(11, imgId, drawX, drawY, 0,
							(Data.gun[gunIndex + 1].gunparts[2] + 1 < Data.gun[gunIndex + 1].muzzleLevelMax - 1
							? Data.gun[gunIndex + 1].gunparts[2] + 1 : Data.gun[gunIndex + 1].muzzleLevelMax - 1)
							* frameH, clip3.getWidth(), clip3.getHeight() / 3, (byte) 12, (byte) 0, 2);
					break;
				}
				default:
					break;
				}
				// Below the part's maximum the row shows the upgrade price from Data.gunclip; at
				// the maximum it shows the two marks (images 22 and 60) instead.
				if (Data.gun[gunIndex + 1].gunparts[i] < Button.partMax(Data.gun[gunIndex + 1], i) - 1) {
					Tools.addImage(10, 27, x + 465, y + 90 + i * 65, (byte) 0, (byte) 0, 2);
					Tools.addImage(10, 33, x + 472, y + 93 + i * 65, (byte) 0, (byte) 0, 2);
					Tools.addNum(Data.gunclip[gunIndex + 1].gunclipPrice[i], 10, 32, x + 483, y + 93 + i * 65, 10, 0,
							(byte) 0, 2);
				} else {
					Tools.addImage(10, 22, x + 494, y + 86 + i * 65, (byte) 0, (byte) 0, 2);
					Tools.addImage(10, 60, x + 414, y + 86 + i * 65, (byte) 0, (byte) 0, 2);
				}
			}
			if (isChoosegun) {
				Tools.addRect(x + 408, y + 48 + gunChooseIndex * 65, 115, 58, false, (byte) 0, -11670290, 2);
			}
		}
	}

	void initAndIntoCg2() {
		cg2Carindex = 0;
		cg2CarXy = new int[][] { { 299, 104 }, { 178, 120 } };
		GCanvas.setST(GCanvas.ST_SECONDCG, 0);
		Engine.initButton(new short[] { 64 });
		cgInfo = Tools.changeString(cg2Info);// 转换成二维数组
		cgInfoIndex = new int[cgInfo.length];
		cgInfoRowIndex = 0;
	}

	void initPay() {
		payIndex = 0;
		GCanvas.setST((byte) 23, 0);
	}

	void initPay1() {

		Engine.clearButton();
		drawPayWordIndex = 0;
		drawPayLineIndex = 0;
		drawPayGiveIndex = 0;
		drawPayGunIndex = 0;
		drawPayGetIndex = 0;
		drawPayAimIndex = 0;
	}

	void initShop() {
		itemIndex = startItemIndex;
		isPressed = false;
		touchID = 0;
		tempShopX = 0;
		resetShop = false;
		GCanvas.setST((byte) 18, 0);
		Engine.initButton(new short[] { 42, 43, 44, 45, 65, 66, 67, 68, 69 });
	}

	public void isDrawWeaponCus0(Canvas canvas, int x, int y) {
		Tools.addImage(10, 9, x + 17, y + 21, (byte) 0, (byte) 0, 2);
		drawWeaponBuy(x, y);
		drawWeaponGrade(x, y);
		// Image 63 is drawn instead of the bullet count when Message.PPData[3] is 0 and the gun's
		// id is not 9.
		if (Message.PPData[3] == 0 && Data.gun[gunIndex + 1].id != 9) {
			Tools.addImage(10, 63, x + 325, y + 35, (byte) 0, (byte) 0, 2);
		} else {
			Tools.addNum(Data.gun[gunIndex + 1].bulletNum, 10, 31, x + 325, y + 35, 10, 0, (byte) 0, 2);
		}
		Tools.addNum(Rank.money, 10, 32, x + 323, y + 249, 10, 0, (byte) 0, 2);
		Tools.addImage(10, 34, x + 299, y + 242, GCanvas.gameTime % 12 / 2 * 19, 0, 19, 20, (byte) 0, (byte) 0, 2);
		drawBigGunclip(x, y);
		Tools.addImage(10, 25, x + 71, y + 29, (byte) 0, (byte) 0, 2);
		Tools.addImage(11, 42, x + 78, y + 33, 0, gunIndex * 11, 57, 11, (byte) 0, (byte) 0, 2);
		// The three bars are 22 pixels apart and show, from the top: attack, drawAreaMAX -
		// areaRange_max, and capacity. A smaller areaRange_max gives a longer range bar.
		byte[] attrFrames = { 0, 1, 2 };
		for (int i = 0; i < 3; i++) {
			Tools.addImage(10, 130, x + 32, y + 171 + i * 22, (byte) 0, (byte) 0, 2);
			Tools.addImage(10, 11, x + 47, y + 178 + i * 22, attrFrames[i] * 26, 0, 26, 13, (byte) 12, (byte) 0, 2);
			Tools.addNum(i == 0 ? Data.gun[gunIndex + 1].attack
					: i == 1 ? drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max
					: Data.gun[gunIndex + 1].capasity, 10, 31, x + 210, y + 173 + i * 22, 10, 0, (byte) 0, 2);
		}
		// 伤害
		if (isDrawWeapon == 0 && ++attributeIndex < 5) {
			// In buy mode the attack bar grows in over four frames. Example: attack 35 gives 35 *
			// 135 / 70 = 67 at full length; the steps are 67 / 4 = 16, so 16, 32, 48, 64, and then
			// 67. Only this check increments attributeIndex, and && skips the increment outside
			// buy mode, so the capacity and range bars below follow the same counter without
			// advancing it.
			Tools.addImage(10, 53, x + 71, y + 173, 0, 0,
					Data.gun[gunIndex + 1].attack * 135 / drawAttackMAX / 4 * attributeIndex, 10, (byte) 0, (byte) 0, 2);
		} else {
			Tools.addImage(10, 53, x + 71, y + 173, 0, 0, Data.gun[gunIndex + 1].attack * 135 / drawAttackMAX, 10,
					(byte) 0, (byte) 0, 2);
		}
		// On the upgrade screen, with the muzzle row (gunChooseIndex 2) selected and not yet
		// maxed, a pulsing segment shows the attack to be added, and the value after the upgrade
		// is printed beside it.
		if (isChoosegun && gunChooseIndex == 2 && isDrawWeapon == 1
				&& Data.gun[gunIndex + 1].gunparts[2] < Data.gun[gunIndex + 1].muzzleLevelMax - 1) {
			// alpha = alfIndex * 100 / alfCol.length, which ramps between 0 and 100 as the
			// ping-pong below moves alfIndex up and down.
			Tools.setAlpha(GCanvas.alfIndex * 100 / GCanvas.alfCol.length);
			Tools.addImage(10, 54, x + 71 + Data.gun[gunIndex + 1].attack * 135 / drawAttackMAX, y + 173,
					135 - Data.gun[gunIndex + 1].attack * 135 / drawAttackMAX, 0,
					Data.gun[gunIndex + 1].attackadd * 135 / drawAttackMAX, 10, (byte) 0, (byte) 0, 2);
			if (!isLight) {
				if (++GCanvas.alfIndex >= GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else if (--GCanvas.alfIndex <= 0) {
				isLight = !isLight;
			}
			Tools.addImage(10, 37, x + 229, y + 175, (byte) 0, (byte) 0, 2);
			Tools.addNum(Data.gun[gunIndex + 1].attack + Data.gun[gunIndex + 1].attackadd, 10, 38, x + 240, y + 173,
					10, 0, (byte) 0, 2);
		}
		// 容量
		if (isDrawWeapon == 0 && attributeIndex < 5) {
			Tools.addImage(10, 53, x + 71, y + 217, 0, 0,
					Data.gun[gunIndex + 1].capasity * 135 / drawCAPMAX / 4 * attributeIndex, 10, (byte) 0, (byte) 0, 2);
		} else {
			Tools.addImage(10, 53, x + 71, y + 217, 0, 0, Data.gun[gunIndex + 1].capasity * 135 / drawCAPMAX, 10,
					(byte) 0, (byte) 0, 2);
		}
		// Row 1 previews the capacity gain, and row 0 (below) previews the range gain; each
		// preview is shown only while that part is below its maximum.
		if (isChoosegun && gunChooseIndex == 1 && isDrawWeapon == 1
				&& Data.gun[gunIndex + 1].gunparts[1] < Data.gun[gunIndex + 1].gunbodyMax - 1) {
			Tools.setAlpha(GCanvas.alfIndex * 100 / GCanvas.alfCol.length);
			Tools.addImage(10, 54, x + 71 + Data.gun[gunIndex + 1].capasity * 135 / drawCAPMAX, y + 217,
					135 - Data.gun[gunIndex + 1].capasity * 135 / drawCAPMAX, 0,
					Data.gun[gunIndex + 1].capasityadd * 135 / drawCAPMAX, 10, (byte) 0, (byte) 0, 2);
			if (!isLight) {
				if (++GCanvas.alfIndex >= GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else if (--GCanvas.alfIndex <= 0) {
				isLight = !isLight;
			}
			Tools.addImage(10, 37, x + 229 + 10, y + 219, (byte) 0, (byte) 0, 2);
			Tools.addNum(Data.gun[gunIndex + 1].capasity + Data.gun[gunIndex + 1].capasityadd, 10, 38, x + 240 + 10,
					y + 217, 10, 0, (byte) 0, 2);
		}
		// 范围
		if (isDrawWeapon == 0 && attributeIndex < 5) {
			Tools.addImage(10, 53, x + 71, y + 195, 0, 0,
					(drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max) * 135 / drawAreaMAX / 4 * attributeIndex, 10,
					(byte) 0, (byte) 0, 2);
		} else {
			Tools.addImage(10, 53, x + 71, y + 195, 0, 0,
					(drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max) * 135 / drawAreaMAX, 10, (byte) 0, (byte) 0, 2);
		}
		if (isChoosegun && gunChooseIndex == 0 && isDrawWeapon == 1
				&& Data.gun[gunIndex + 1].gunparts[0] < Data.gun[gunIndex + 1].spearMax - 1) {
			Tools.setAlpha(GCanvas.alfIndex * 100 / GCanvas.alfCol.length);
			Tools.addImage(10, 54, x + 71 + (drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max) * 135 / drawAreaMAX,
					y + 195, 135 - (drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max) * 135 / drawAreaMAX, 0,
					Data.gun[gunIndex + 1].areaRangereduce * 135 / drawAreaMAX, 10, (byte) 0, (byte) 0, 2);
			if (!isLight) {
				if (++GCanvas.alfIndex >= GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else if (--GCanvas.alfIndex <= 0) {
				isLight = !isLight;
			}
			Tools.addImage(10, 37, x + 229, y + 197, (byte) 0, (byte) 0, 2);
			Tools.addNum(drawAreaMAX - Data.gun[gunIndex + 1].areaRange_max + Data.gun[gunIndex + 1].areaRangereduce,
					10, 38, x + 240, y + 195, 10, 0, (byte) 0, 2);
		}
	}

	public void isDrawWeaponCus2(Canvas canvas, int x, int y) {
		Tools.addImage(10, 59, x + 17, y + 21, (byte) 0, (byte) 0, 2);
		// The car screen works like the gun preview: armour slides horizontally, the car weapon
		// slides vertically, and both use carClipIndex for their six-frame swaps. For a level L of
		// 1 or more, the image is (L - 1) * 2 + 122 for armour and (L - 1) * 2 + 117 for the
		// weapon. Level 0 draws no part at rest.
		drawHpAndHpMax(x, y, 3);
		Tools.addImage(10, 58, x + 439, y + 11, (byte) 0, (byte) 0, 2);
		Tools.addNum(Rank.money, 10, 32, x + 323, y + 249, 10, 0, (byte) 0, 2);
		Tools.addImage(10, 34, x + 299, y + 242, GCanvas.gameTime % 12 / 2 * 19, 0, 19, 20, (byte) 0, (byte) 0, 2);
		checkreplaceStatus();
		Tools.addClip(x + 19, y + 22, 360, 213, 2);
		// 装甲
		if (replaceStatus[0] != 0 && replaceStatus[0] != 4 && armouredLevel != armouredLevelMax) {
			if (replaceStatus[0] == 1) {
				if (armouredLevel > 0) {
					Tools.addImage(10, (armouredLevel - 1) * 2 + 122,
							x + 17 + carClipXY[armouredLevel - 1][4] - carClipIndex * 40,
							y + 21 + carClipXY[armouredLevel - 1][5], (byte) 12, (byte) 0, 2);
				}
				Tools.addImage(10, armouredLevel * 2 + 122,
						x + 17 + carClipXY[armouredLevel][4] - 200 + carClipIndex * 40,
						y + 21 + carClipXY[armouredLevel][5], (byte) 12, (byte) 0, 2);
				if (++carClipIndex >= 6) {
					replaceStatus[0] = 2;
					isChanging = false;
					carClipIndex = 0;
				}
			} else if (replaceStatus[0] == 2) {
				Tools.addImage(10, armouredLevel * 2 + 122, x + 17 + carClipXY[armouredLevel][4],
						carClipXY[armouredLevel][5] + y + 21, (byte) 12, (byte) 0, 2);
			} else if (replaceStatus[0] == 3) {
				if (armouredLevel > 0) {
					Tools.addImage(10, (armouredLevel - 1) * 2 + 122,
							x + 17 + carClipXY[armouredLevel - 1][4] - 200 + carClipIndex * 40,
							y + 21 + carClipXY[armouredLevel - 1][5], (byte) 12, (byte) 0, 2);
				}
				Tools.addImage(10, armouredLevel * 2 + 122, x + 17 + carClipXY[armouredLevel][4] - carClipIndex * 40,
						y + 21 + carClipXY[armouredLevel][5], (byte) 12, (byte) 0, 2);
				if (++carClipIndex >= 6) {
					replaceStatus[0] = 0;
					isChanging = false;
					carClipIndex = 0;
				}
			}
		} else if (armouredLevel > 0) {
			Tools.addImage(10, (armouredLevel - 1) * 2 + 122, x + 17 + carClipXY[armouredLevel - 1][4],
					y + 21 + carClipXY[armouredLevel - 1][5], (byte) 12, (byte) 0, 2);
		}
		// 车载武器
		if (replaceStatus[1] != 0 && replaceStatus[1] != 4 && weaponLevel != weaponLevelMax) {
			if (replaceStatus[1] == 1) {
				if (weaponLevel > 0) {
					Tools.addImage(10, (weaponLevel - 1) * 2 + 117, x + 17 + carClipXY[weaponLevel - 1][6],
							y + 21 + carClipXY[weaponLevel - 1][7] - carClipIndex * 40, (byte) 12, (byte) 0, 2);
				}
				Tools.addImage(10, weaponLevel * 2 + 117, x + 17 + carClipXY[weaponLevel][6],
						y + 21 + carClipXY[weaponLevel][7] - 200 + carClipIndex * 40, (byte) 12, (byte) 0, 2);
				if (++carClipIndex >= 6) {
					replaceStatus[1] = 2;
					isChanging = false;
					carClipIndex = 0;
				}
			} else if (replaceStatus[1] == 2) {
				Tools.addImage(10, weaponLevel * 2 + 117, x + 17 + carClipXY[weaponLevel][6],
						y + 21 + carClipXY[weaponLevel][7], (byte) 12, (byte) 0, 2);
			} else if (replaceStatus[1] == 3) {
				if (weaponLevel > 0) {
					Tools.addImage(10, (weaponLevel - 1) * 2 + 117, x + 17 + carClipXY[weaponLevel - 1][6],
							y + 21 + carClipXY[weaponLevel - 1][7] - 200 + carClipIndex * 40, (byte) 12, (byte) 0, 2);
				}
				Tools.addImage(10, weaponLevel * 2 + 117, x + 17 + carClipXY[weaponLevel][6],
						y + 21 + carClipXY[weaponLevel][7] - carClipIndex * 40, (byte) 12, (byte) 0, 2);
				if (++carClipIndex >= 6) {
					replaceStatus[1] = 0;
					isChanging = false;
					carClipIndex = 0;
				}
			}
		} else if (weaponLevel > 0) {
			Tools.addImage(10, (weaponLevel - 1) * 2 + 117, x + 17 + carClipXY[weaponLevel - 1][6],
					y + 21 + carClipXY[weaponLevel - 1][7], (byte) 12, (byte) 0, 2);
		}
		Tools.addClip(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 2);
		// Row 0 is armour and row 1 the car weapon; each icon is the next level's image, capped at
		// the top level, and the price is read at level + 1, which is guarded by the level < max
		// checks.
		for (int i = 0; i < 2; i++) {
			Tools.addImage(10, 28, x + 409, y + 49 + i * 65, (byte) 0, (byte) 0, 2);
			switch (i) {
			case 0:
				if (armouredLevel < armouredLevelMax) {
					Tools.addImage(10, armouredLevel * 2 + 116, x + 465 - carClipXY[i][0],
							y + 78 + i * 65 - carClipXY[i][1], (byte) 0, (byte) 0, 2);
					break;
				}
				Tools.addImage(10, (armouredLevelMax - 1) * 2 + 116, x + 465 - carClipXY[i][0],
						y + 78 + i * 65 - carClipXY[i][1], (byte) 0, (byte) 0, 2);
				break;
			case 1:
				if (weaponLevel < weaponLevelMax) {
					Tools.addImage(10, weaponLevel * 2 + 116 + 1, x + 465 - carClipXY[i][2],
							y + 78 + i * 65 - carClipXY[i][3], (byte) 0, (byte) 0, 2);
					break;
				}
				Tools.addImage(10, (weaponLevelMax - 1) * 2 + 116 + 1, x + 465 - carClipXY[i][2],
						y + 78 + i * 65 - carClipXY[i][3], (byte) 0, (byte) 0, 2);
				break;
			default:
				break;
			}
			if (i == 0) {
				if (armouredLevel < armouredLevelMax) {
					Tools.addImage(10, 27, x + 465, y + 91 + i * 65, (byte) 0, (byte) 0, 2);
					Tools.addImage(10, 33, x + 472, y + 93 + i * 65, (byte) 0, (byte) 0, 2);
					Tools.addNum(i == 0 ? armouredPrice[armouredLevel + 1] : weaponPrice[weaponLevel + 1],
							10, 32, x + 483, y + 93 + i * 65, 10, 0, (byte) 0, 2);
				} else {
					Tools.addImage(10, 22, x + 494, y + 86 + i * 65, (byte) 0, (byte) 0, 2);
					Tools.addImage(10, 60, x + 414, y + 86 + i * 65, (byte) 0, (byte) 0, 2);
				}
			}
			if (i == 1) {
				if (weaponLevel < weaponLevelMax) {
					Tools.addImage(10, 27, x + 465, y + 91 + i * 65, (byte) 0, (byte) 0, 2);
					Tools.addImage(10, 33, x + 472, y + 93 + i * 65, (byte) 0, (byte) 0, 2);
					Tools.addNum(i == 0 ? armouredPrice[armouredLevel + 1] : weaponPrice[weaponLevel + 1],
							10, 32, x + 483, y + 93 + i * 65, 10, 0, (byte) 0, 2);
				} else {
					Tools.addImage(10, 22, x + 494, y + 86 + i * 65, (byte) 0, (byte) 0, 2);
					Tools.addImage(10, 60, x + 414, y + 86 + i * 65, (byte) 0, (byte) 0, 2);
				}
			}
			Tools.addImage(10, 55, x + 25, y + 182 + i * 27, (byte) 0, (byte) 0, 2);
			Tools.addImage(10, 56, x + 30, y + 184 + i * 27, i * 25, 0, 25, 13, (byte) 0, (byte) 0, 2);
			Tools.addNum(i == 0 ? hp + armouredAdd[armouredLevel] : attack + weaponAdd[weaponLevel], 10, 31, x + 198,
					y + 184 + i * 27, 10, 0, (byte) 0, 2);
		}
		// Example: armour level 1 gives 1250 HP, a 67-pixel bar; the next level adds 500 (27
		// pixels), and 1750 is printed next to the preview.
		Tools.addImage(10, 53, x + 61, y + 186, 0, 0, (hp + armouredAdd[armouredLevel]) * 135 / drawArmoureMax, 10,
				(byte) 0, (byte) 0, 2);
		if (isChoosegun && carChooseIndex == 0 && armouredLevel < armouredLevelMax) {
			Tools.setAlpha(GCanvas.alfIndex * 100 / GCanvas.alfCol.length);
			Tools.addImage(10, 54, x + 61 + (hp + armouredAdd[armouredLevel]) * 135 / drawArmoureMax, y + 186,
					135 - (armouredAdd[armouredLevel + 1] - armouredAdd[armouredLevel]) * 135 / drawArmoureMax, 0,
					(armouredAdd[armouredLevel + 1] - armouredAdd[armouredLevel]) * 135 / drawArmoureMax, 10, (byte) 0,
					(byte) 0, 2);
			if (!isLight) {
				if (++GCanvas.alfIndex >= GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else if (--GCanvas.alfIndex <= 0) {
				isLight = !isLight;
			}
			Tools.addImage(10, 37, x + 232 + 2, y + 187, (byte) 0, (byte) 0, 2);
			Tools.addNum(hp + armouredAdd[armouredLevel + 1], 10, 38, x + 243, y + 184, 10, 0, (byte) 0, 2);
		}
		Tools.addImage(10, 53, x + 61, y + 213, 0, 0, (attack + weaponAdd[weaponLevel]) * 135 / drawAttackMax, 10,
				(byte) 0, (byte) 0, 2);
		if (isChoosegun && carChooseIndex == 1 && weaponLevel < weaponLevelMax) {
			Tools.setAlpha(GCanvas.alfIndex * 100 / GCanvas.alfCol.length);
			Tools.addImage(10, 54, x + 61 + (attack + weaponAdd[weaponLevel]) * 135 / drawAttackMax, y + 213,
					135 - (weaponAdd[weaponLevel + 1] - weaponAdd[weaponLevel]) * 135 / drawAttackMax, 0,
					(weaponAdd[weaponLevel + 1] - weaponAdd[weaponLevel]) * 135 / drawAttackMax, 10, (byte) 0, (byte) 0,
					2);
			if (!isLight) {
				if (++GCanvas.alfIndex >= GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else if (--GCanvas.alfIndex <= 0) {
				isLight = !isLight;
			}
			Tools.addImage(10, 37, x + 232, y + 213, (byte) 0, (byte) 0, 2);
			Tools.addNum(attack + weaponAdd[weaponLevel + 1], 10, 38, x + 243, y + 211, 10, 0, (byte) 0, 2);
		}
		if (isChoosegun) {
			Tools.addRect(x + 408, y + 48 + carChooseIndex * 65, 115, 58, false, (byte) 0, -11670290, 2);
		}
	}

	void pressed(int x, int y) {
		// Only presses inside the weapon list rectangle are stored in GCanvas.pressX and pressY;
		// presses elsewhere leave the previous values in place.
		if (x < 409 || x > 524 || y < 47 || y > 240) {// 买枪区域外
		} else {
			GCanvas.pressX = x;
			GCanvas.pressY = y;
		}
	}

	void releasePressed() {
		// Drags of 29 pixels or less spring back. A longer upward drag turns the page forward on
		// pages 0 and 1 and springs back on page 2. A longer downward drag turns back from page 1
		// or 2 and springs back on page 0. The checks are separate ifs, so the last status set
		// wins. Example: moveY 40 on page 1 skips the first test and ends in ST_DOWN.
		if (UI.moveY > 0 && (UI.gunStart == 0 || UI.moveY < 29)) {
			setBuyWeaponuistatus(ST_RETURN);
		} else if (UI.moveY < 0 && UI.moveY >= -29) {
			setBuyWeaponuistatus(ST_RETURN);
		}if (UI.moveY < 0 && UI.moveY < -29) {	// 向上滑动
			if (UI.gunStart < 2) {
				UI.temp1 = pageH - UI.moveY;
				UI.scrolled = 0;
				setBuyWeaponuistatus(ST_UP);
			} else {
				setBuyWeaponuistatus(ST_RETURN);
			}
		} if (UI.moveY > 0 && UI.moveY > 29) {
			if (UI.gunStart > 0) {
				UI.temp1 =tempy - UI.moveY;
				UI.scrolled=0;
				setBuyWeaponuistatus(ST_DOWN);
			}
		}
		
	}

	/**
	 * Each call moves the list 20 pixels. In ST_UP with a drag shorter than a page, scrolling
	 * continues until the drag plus the scrolled distance covers a page. Example: a drag of -50
	 * needs 145 more pixels, 8 calls (160), and then gunStart += 50 / 195 + 1 = 1. At the end,
	 * every path zeroes moveY and nextY so the new page is drawn without an offset.
	 */
	void runBuyWeaponUI() {
		switch (UI.curstatus) {
		case ST_UP:
			if (Math.abs(dragDistance) < pageH) {
				UI.scrolled += 20;
				UI.moveY -= 20;
				if (Math.abs(UI.scrolled) >= pageH - Math.abs(dragDistance)) {
					// 位置恢复
					UI.index = 0;
					UI.moveY = 0;
					UI.nextY = 0;
					UI.gunStart += Math.abs(dragDistance) / pageH + 1;

					setBuyWeaponuistatus(ST_STOP);
				}
			} else if (Math.abs(dragDistance) > pageH) {
				// A drag longer than a page from page 1 or 2 scrolls back by the excess and lands
				// on page 2. From page 0 it keeps going. Example: -250 needs 195 - 55 = 140 pixels
				// (7 calls), and then gunStart += 250 / 195 + 1 = 2.
				if (UI.gunStart != 0) {
					UI.scrolled += 20;
					UI.moveY += 20;
					if (UI.scrolled > Math.abs(dragDistance) - pageH) {
						UI.index = 0;
						UI.moveY = 0;
						UI.nextY = 0;
						UI.gunStart = 2;
						setBuyWeaponuistatus(ST_STOP);
					}
				} else {
					UI.scrolled += 20;
					UI.moveY -= 20;
					if (Math.abs(UI.scrolled) >= pageH
							- (Math.abs(dragDistance) - pageH)) {
						// 位置恢复
						UI.index = 0;
						UI.moveY = 0;
						UI.nextY = 0;
						UI.gunStart += Math.abs(dragDistance) / pageH + 1;

						setBuyWeaponuistatus(ST_STOP);
					}
				}
			}
			break;
 
		case ST_DOWN:
			// A short downward drag goes back one page once the scroll covers the rest of the
			// page. A drag longer than a page lands on page 0 from either branch: page 2 subtracts
			// 2, and any other page is set to 0.
			if (Math.abs(dragDistance) < pageH) {
				UI.scrolled += 20;
				UI.moveY += 20;
				if (UI.scrolled >= pageH - Math.abs(dragDistance)) {
					UI.index = 0;
					UI.moveY = 0;
					UI.nextY = 0;
					UI.gunStart--;

					setBuyWeaponuistatus(ST_STOP);
				}
			}
			if (Math.abs(dragDistance) > pageH) {
				if (UI.gunStart == 2) {
					UI.scrolled += 20;
					UI.moveY += 20;
					if (UI.scrolled >= pageH - (Math.abs(dragDistance) - pageH)) {
						UI.index = 0;
						UI.moveY = 0;
						UI.nextY = 0;
						UI.gunStart -= 2;
						setBuyWeaponuistatus(ST_STOP);
					}
				} else {
					UI.scrolled += 20;
					UI.moveY -= 20;
					if (UI.scrolled >= Math.abs(dragDistance) - pageH) {
						UI.index = 0;
						UI.moveY = 0;
						UI.nextY = 0;
						UI.gunStart = 0;
						setBuyWeaponuistatus(ST_STOP);
					}
				}
			}
			break;
		case ST_RETURN:
			// Removes a fifth of the original drag per call for five calls, then forces the offset
			// to 0, which also clears the remainder left by integer division. Example: moveLen 23
			// removes 4 per call, leaving 3 that the final reset clears.
			UI.moveY -= UI.moveLen / 5;
			if (++UI.index >= 5) {
				UI.index = 0;
				UI.moveY = 0;
				setBuyWeaponuistatus(ST_STOP);
			}
			break;
		case ST_AUTOUP:
			// Scrolls one whole page (10 calls of 20 pixels, since 200 >= 195); on the last page
			// the state stays set but nothing moves.
			if (UI.gunStart != 2) {
				UI.scrolled += 20;
				UI.moveY -= 20;
				if (Math.abs(UI.scrolled) >= pageH) {				/*	回复位置*/
					UI.index = 0;
					UI.moveY = 0;
					UI.nextY = 0;
					UI.gunStart++;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			break;
		case ST_AUTODOWN:
			// The mirror of ST_AUTOUP: on page 0 the state stays set and nothing moves.
			if (UI.gunStart != 0) {
				UI.scrolled += 20;
				UI.moveY += 20;
				if (UI.scrolled >= pageH) {
					UI.index = 0;
					UI.moveY = 0;
					UI.nextY = 0;
					UI.gunStart--;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			break;
		}
	}

	void setBuyWeaponuistatus(byte curstatus) {
		// The only setter of curstatus; the parameter shadows the static field, so the field has
		// to be named through UI.
		UI.curstatus = curstatus;
	}
}
