/*
 * Interprets a scripted event. A table of short-coded orders is parsed into a tree of nested
 * Vectors, and each run() call steps through it once, with each order driving sprites, effects,
 * teaching prompts and game state through Engine, Rank, Variable and Script. init builds the tree
 * and gives each order a path string kept in path, while endInit reads the event's variable slot,
 * trigger condition and key flag from prop. run checks the trigger, runs the tree with runOrder,
 * and resets it when the root block ends or s_complete sets isOver. Orders finish through setEnd,
 * which follows the stored path down through getOrderEnd to mark the order done and to advance or
 * close each enclosing block.
 */
package com.sg.gardemex;

import java.util.Vector;

public class Event {
	/**
	 * Both flags are read by s_complete, and toMap sets isChangeMap.
	 */
	static boolean toChooseRank = false;
	static boolean isChangeMap = false;
	boolean isOver = false;
	boolean inEventArea = true;
	public boolean isKeyAlive;
	/**
	 * mapID, posX, posY and dir hold the target set by toMap; dir is also overwritten by n_appear
	 * and n_dir, and being static it is shared by every event.
	 */
	static int mapID = 0;
	static int posX = 0;
	static int posY = 0;
	static int dir = 0;
	/**
	 * Index into Variable.scriptVar; a negative value means no slot, so run never holds the event
	 * back on it.
	 */
	public int sVar;
	public String typeName;
	/**
	 * Shared by all events; canSkip(int) skips orders only while isSkiping is true, and run clears
	 * both flags when an event ends.
	 */
	static boolean isSkiping = false;
	static boolean canSkip = false;
	/**
	 * Codes are compared by value, and p_1, p_2, p_4, p_5 and p_6 equal e_addEff, e_removeEff,
	 * e_shake, e_flash and e_mask, so those effect orders are skipped too.
	 */
	short[] skipOrder = { s_text, s_aside, e_film, p_1, p_2, p_4, p_5,
			p_6, s_choose, s_wait, s_aside, s_textArea };

	/**
	 * Set by s_wait, whose order is still ended in the same pass.
	 */
	static int waitTime = 0;
	/**
	 * Block type, stored as text in element 0 of a block: a sync block runs all of its children on
	 * each pass, while a step block runs only the child at its step index.
	 */
	static final int BLOCK_SYNC = 0;
	static final int BLOCK_STEP = 1;
	static final byte up = 0;
	static final byte right = 1;
	static final byte down = 2;
	static final byte left = 3;
	/**
	 * Command codes, compared with order[2] by parseOrder.
	 */
	static final short s_text = 0x60;
	static final short s_aside = 0x6a;
	static final short s_choose = 0x61;
	static final short s_setScene = 0x62;
	static final short s_over = 0x63;
	static final short s_set = 0x64;
	static final short s_wait = 0x65;
	static final short s_complete = 0x66;
	static final short s_ctrl = 0x67;
	static final short s_vsMode = 0x68;
	static final short s_random = 0x69;
	static final short s_payPoint = 0x6b;
	static final short s_setPMask = 0x6c;
	static final short s_reset = 0x6d;
	static final short s_textArea = 0x6e;
	static final short s_skip = 0x6f;
	static final short s_showImage = 0x70;
	static final short s_removeImage = 0x71;
	static final short s_touch = 0x72;
	static final short s_gesture = 0x73;
	static final short s_removeGesture = 0x74;
	static final short s_checkAim = 0x75;
	static final short s_lock = 0x76;
	static final short s_lockAll = 0x77;
	static final short s_checkClear = 0x78;
	static final short s_rankOver = 0x79;
	static final short s_getBomb = 0x7a;
	static final short s_changeGun = 0x7b;
	static final short s_setTeach = 0x7c;

	static final short g_getAchievement = 0x30;
	static final short g_runWaveTime = 0x31;
	static final short g_toInfo = 0x33;
	static final short e_camera = 1;
	static final short e_film = 2;
	static final short e_showLayer = 3;
	static final short e_addEff = 4;
	static final short e_removeEff = 5;
	static final short e_setBGM = 6;
	static final short e_shake = 7;
	static final short e_flash = 8;
	static final short e_mask = 9;
	static final short e_scrollSpeed = 10;
	static final short e_playSE = 11;

	static final short n_appear = 0x40;
	static final short n_show = 0x41;
	static final short n_move = 0x42;
	static final short n_step = 0x43;
	static final short n_dir = 0x44;
	static final short n_setAI = 0x45;
	static final short n_speed = 0x46;
	static final short n_frequency = 0x47;
	static final short n_status = 0x48;
	static final short n_hp = 0x49;
	static final short n_checkhp = 0x4a;
	static final short n_stop = 0x4b;
	static final short n_AI = 0x4c;
	static final short n_modle = 0x4d;
	static final short n_disappear = 0x4e;
	static final byte add = 9;
	static final byte reduce = 10;
	static final short p_0 = 3;
	static final short p_1 = 4;
	static final short p_2 = 5;
	static final short p_3 = 6;
	static final short p_4 = 7;
	static final short p_5 = 8;
	static final short p_6 = 9;
	static final short p_7 = 10;
	static final short p_8 = 11;
	public static final int OCCUR_ERROR = -1;
	public static final int OCCUR_AREA = 0;
	public static final int OCCUR_SPRITE = 1;
	public static final int OCCUR_NULL = 2;
	public static final int OCCUR_NEXT_AREA = 3;
	public static final int OCCUR_EXPRESSION = 4;
	/**
	 * Chooses level or global tables in getArray, getBInt and getExp; any other value gives null.
	 */
	byte dataType;
	/**
	 * Read once by endInit (slot 1 is sVar, 2 the condition, 3 the key flag) and then dropped.
	 */
	short[] prop;
	/**
	 * Path strings, indexed by order[1]; each one lists block positions from the root down, such
	 * as "|5|3".
	 */
	Vector path = new Vector();
	private String expression;
	private int occurType, area[], occurNpcs[];
	/**
	 * Root block. Every block is laid out as [0] type text, [1] state text ("0" or ORDER_END), [2]
	 * step index text starting at "3", with children from index 3 on.
	 */
	private Vector vRoot = new Vector();
	/**
	 * Structure markers that open and close nested blocks in parseOrderGroup.
	 */
	static final short L_IF = 255;
	static final short L_ELSE = 247;
	static final short L_ENDIF = 254;
	static final short L_LOOP = 253;
	static final short L_ENDLOOP = 252;
	static final short L_SYNC = 249;
	static final short L_ENDSYNC = 248;
	static final short L_LEFT = 251;
	static final short L_RIGHT = 250;
	static final byte DT_LEVEL = 0;
	static final byte DT_GLOBAL = 1;
	/**
	 * Per-order status, kept in order[0].
	 */
	static final byte ORDER_READY = 0;
	static final byte ORDER_GO = 1;
	static final byte ORDER_END = 2;
	boolean eventIsAlive = false;

	/**
	 * Builds [status, path index, raw order...], so the command sits at [2] and its arguments from
	 * [3], which every getInt(order[n]) in parseOrder relies on.
	 */
	private void addElement(Vector v, short status, String path, short[] order) {
		short[] order2 = new short[order.length + 2];
		order2[0] = status;
		order2[1] = setPath(path);
		System.arraycopy(order, 0, order2, 2, order.length);
		v.addElement(order2);
	}

	/**
	 * Only NULL and EXPRESSION triggers are decided here; the area, next-area and sprite types and
	 * OCCUR_ERROR leave eventIsAlive unchanged.
	 */
	private void checkEventCondition() {
		switch (occurType) {
		case OCCUR_NULL:
			eventIsAlive = true;
			return;
		case OCCUR_EXPRESSION:
			if (Variable.conditionIsTrue(expression))
				eventIsAlive = true;
			return;
		default:
			return;
		}
	}

	private int getCommand(short[] order) {
		return getOrder(order[2]);
	}

	/**
	 * Starts at 3 so the opener is included, and scans only this block's own orders, skipping
	 * nested blocks, so an L_ELSE inside an inner if never matches; returns -1 when there is no
	 * else.
	 */
	private int getElseIndex(Vector block) {
		for (int i = 3; i < block.size(); i++) {
			Object o = block.elementAt(i);
			if (!(o instanceof Vector)) {
				short[] order = (short[]) o;
				if (getCommand(order) == L_ELSE)
					return i;
			}
		}
		return -1;
	}

	/**
	 * Counts nesting from start, which holds the opener, so count reaches 1 there; for IF IF ENDIF
	 * ENDIF from 0 it returns 3, not 2, and it returns -1 if unbalanced.
	 */
	private int getEndIndex(short[][] s, int start, short code, short end) {
		int count = 0;
		for (int i = start; i < s.length; i++) {
			int order = getOrder(s[i][0]);
			if (order == code) {
				count++;
			} else if (order == end) {
				count--;
				if (count == 0) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Marks the order named by code as ended and updates the state of each block on the way down,
	 * returning ORDER_END once this block has finished. code is a path such as "|5|3": the number
	 * before the next '|' is this block's child index, and the rest is handed to that child.
	 */
	private short getOrderEnd(Vector block, String code) {
		int len;
		if (block.size() <= 0)
			return ORDER_END;
		// Example: "|5|3" gives index 2, so ndx is 5 and "|3" is passed on; "|3" has no second
		// '|', so len is its whole length.
		int index = code.indexOf('|', 1);
		if (index == -1) {
			len = code.length();
		} else {
			len = index;
		}
		int blockType = Variable.getIntValue((String) block.elementAt(0));
		int ndx = Variable.getIntValue(code.substring(1, len));
		int state;

		switch (blockType) {
		case BLOCK_SYNC:
			state = ORDER_END;
			// Skips the opener at 3 and the closer at the end; the block ends only when every
			// other child has ended, with non-target child blocks checked by their stored state.
			for (int i = 4; i < block.size() - 1; i++) {
				Object o = block.elementAt(i);
				if (o instanceof Vector) {
					Vector b = (Vector) o;
					if (i == ndx) {
						if (getOrderEnd(b, code.substring(len, code.length())) != ORDER_END)
							state = 0;
					} else {
						if (Variable.getIntValue((String) b.elementAt(1)) != ORDER_END)
							state = 0;
					}
				} else {
					short[] order = (short[]) o;
					if (i == ndx)
						order[0] = ORDER_END;
					if (order[0] != ORDER_END)
						state = 0;
				}
			}
			block.setElementAt(state + "", 1);
			break;
		// Treats ndx as the current step: the step is raised by one, and the block ends only when
		// the finished child is its last element.
		case BLOCK_STEP:
			Object o = block.elementAt(ndx);
			if (o instanceof Vector) {
				Vector b = (Vector) o;
				if (getOrderEnd(b, code.substring(len, code.length())) == ORDER_END) {
					block.setElementAt((Variable.getIntValue((String) block
							.elementAt(2)) + 1)
							+ "", 2);
					if (ndx != block.size() - 1) {
						state = 0;
					} else {
						block.setElementAt(ORDER_END + "", 1);
						state = ORDER_END;
					}
				} else {
					state = 0;
				}
			} else {
				block.setElementAt((Variable.getIntValue((String) block
						.elementAt(2)) + 1)
						+ "", 2);
				short[] order = (short[]) block.elementAt(ndx);
				order[0] = ORDER_END;
				if (ndx != block.size() - 1) {
					state = 0;
				} else {
					block.setElementAt(ORDER_END + "", 1);
					state = ORDER_END;
				}
			}
			break;
		default:
			state = ORDER_END;
		}

		return (short) state;
	}

	/**
	 * Resets a block for reuse, recursing into children: state goes to "0", step to "3" and every
	 * order to READY, while element 0 (the type) is kept. Used for loops, s_reset and after an
	 * event ends.
	 */
	private void initVector(Vector v) {// 循环用
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			switch (i) {
			case 0:
				break;
			case 1:
				v.setElementAt("0", 1);
				break;
			case 2:
				v.setElementAt("3", 2);
				break;
			default:
				if (o instanceof Vector) {
					initVector((Vector) o);
				} else {
					short[] order = (short[]) o;
					order[0] = ORDER_READY;
				}
			}
		}
	}

	/**
	 * Runs an order's action once: only a READY order acts, and any later call while it is GO
	 * returns at once. Most cases fall through to setEnd, which finishes the order in the same
	 * pass.
	 */
	private void parseOrder(short[] order) {
		if (order[0] == ORDER_READY) {
			order[0] = ORDER_GO;
		} else {
			return;
		}

		int code = getCommand(order);
		// While skipping, the listed codes end without their action.
		if (canSkip(code)) {
			setEnd(order[1]);
			return;
		}
		
		switch (code) {
		case s_text:
			break;

		case s_setTeach:// 设置教学顺序
			Engine.teachEvent[getInt(order[3])] = getInt(order[4]);
			break;

		case s_set:// 数值设置
			Variable.set(getString(order[3]), getString(order[4]));
			break;

		case e_flash:// 屏幕闪烁
			Engine.setScreenFlash(getInt(order[3]), getInt(order[4]));
			break;

		case e_shake:// 屏幕抖动
			Engine.shakeTime = getInt(order[3]);
			break;

		case e_setBGM:// 切换音乐
			Rank.playBGM(getInt(order[3]));
			break;

		case e_addEff:// 添加动画
			int idx = getInt(order[3]);
			int stand = getInt(order[4]);
			// Shifts the point by half a tile: with tileWidth 32, raw (100, 100) becomes (116,
			// 84), and the default layerGroup is 84 + 1016 = 1100.
			int px = getInt(order[5]) + Map.tileWidth / 2;
			int py = getInt(order[6]) - Map.tileWidth / 2;
			// Any nonzero flag becomes 1.
			int enable = getInt(order[7]) == 0 ? 0 : 1;
			int anim = getInt(order[8]);
			int type = getInt(order[9]);
			int layer = getInt(order[10]);
			int para = getInt(order[11]);
			int layerGroup = py + 1000 + 16;
			// Any other layer value keeps the y-based default.
			switch (layer) {
			case 1:// 顶层
				layerGroup = 7000;
				break;
			case 2:// 底层
				layerGroup = 0;
				break;
			}
			Effect.addEffect(px, py, idx, stand, enable, layerGroup, anim, para,
					0, type);
			break;

		case e_removeEff:// 删除动画
			Effect.removeEff(getInt(order[3]));
			break;

		case n_appear:// 刷怪
			idx = getInt(order[3]);
			px = getInt(order[4]);
			py = getInt(order[5]);
			dir = getInt(order[6]);
			boolean runAI = getBool(order[7]);
			// With AI on, y is jittered to within 8 of the given value and stopx is drawn from a
			// range chosen by facing; up and down leave stopx unchanged.
			if (runAI) {
				py = (short) Tools.nextInt(py - 8, py + 8);
				switch (dir) {
				case right:
					Engine.sprite[idx].stopx = Tools.nextInt(
							Engine.sprite[idx].w / 2 + 10, 350
									- Engine.sprite[idx].w / 2);
					break;
				case left:
					Engine.sprite[idx].stopx = Tools.nextInt(
							Engine.sprite[idx].w / 2 + 180, 523
									- Engine.sprite[idx].w / 2);
					break;
				}
			}
			Engine.sprite[idx].setStatus(Sprite.ST_STOP);
			Engine.sprite[idx].x = (short) px;
			Engine.sprite[idx].y = (short) py;
			Engine.sprite[idx].dir = (byte) dir;
			Engine.sprite[idx].visible = true;
			Engine.sprite[idx].runAI = runAI;
			break;

		case n_disappear:
			break;

		// Returns before setEnd: the sprite gets this event and the path index, and the enclosing
		// step block stays on this order until setEnd is called with that index.
		case n_move:// 自动移动
			idx = getInt(order[3]);
			Engine.sprite[idx].setAutoMove(getArray(order[4]));
			Engine.sprite[idx].sender(this, order[1]);
			return;

		case n_dir:// 设置方向
			idx = getInt(order[3]);
			dir = getInt(order[4]);
			Engine.sprite[idx].dir = (byte) dir;
			break;

		case n_setAI:// 更改AI
			idx = getInt(order[3]);
			int ai = getInt(order[4]);
			Engine.sprite[idx].AIType = (byte) ai;
			break;

		case n_speed:// 设置移动速度
			idx = getInt(order[3]);
			int speed = getInt(order[4]);
			Engine.sprite[idx].speed = (short) (speed);
			break;

		case n_status:// 设置状态
			idx = getInt(order[3]);
			byte status = (byte) getInt(order[4]);
			Engine.sprite[idx].setStatus(status);
			break;

		case n_hp:
			idx = getInt(order[3]);
			boolean showHP = getBool(order[4]);
			Engine.sprite[idx].isDrawHP = showHP;
			break;

		case e_scrollSpeed:
			break;

		case n_AI:
			idx = getInt(order[3]);
			Engine.sprite[idx].runAI = getBool(order[4]);
			break;

		case e_showLayer:
			short[] array = getArray(order[3]);
			// All layers are hidden first; only indices listed in the array that fall within
			// Engine.layer are shown again, and a null array leaves every layer hidden.
			for (int i = 0; i < Engine.layer.length; i++) {
				Engine.layer[i] = false;
			}
			if (array != null) {
				for (int i = 0; i < array.length; i++) {
					for (int j = 0; j < Engine.layer.length; j++) {
						if (array[i] == j) {
							Engine.layer[j] = true;
							break;
						}
					}
				}
			}
			break;

		// A nonzero x written into the event's slot keeps run from resetting or rerunning the
		// event until s_reset zeroes the slot; isOver makes run end the event after this pass.
		case s_complete:
			int x = getInt(order[3]);
			if (sVar >= 0)
				Variable.scriptVar[sVar] = (byte) x;

			if (isChangeMap) {
				changeMap();
			}
			if (toChooseRank) {
				toChooseRank();
			}

			isOver = true;
			break;

		case s_aside:
			GCanvas.setInfo(Variable.splitString(getString(order[3]), "/"));
			break;

		case s_getBomb:// 获得炸弹
			Rank.bombNum += getInt(order[3]);
			break;

		case s_payPoint:// 扣点
			int msgType = getInt(order[3]);
			if (Message.canSendAgian(msgType)) {
				// Codes 7 and 6 share one mapping: gameRank 1 gives 6, 3 gives 0 and any other
				// gives 7, and gameStatus 15 replaces the result with 0.
				if (msgType == 7) {
					int type1 = Engine.gameRank == 1 ? 6
							: Engine.gameRank == 3 ? 0 : 7;
					int type2 = GCanvas.gameStatus == 15 ? 0 : type1;
					GMIDlet.me.smsMessage(type2);
				} else if (msgType == 6) {
					int type1 = Engine.gameRank == 1 ? 6
							: Engine.gameRank == 3 ? 0 : 7;
					int type2 = GCanvas.gameStatus == 15 ? 0 : type1;
					GMIDlet.me.smsMessage(type2);
				} else {
					GMIDlet.me.smsMessage(msgType);
				}
			}
			break;

		case s_setPMask:// 设置穿透
			Rank.setPiercedMask(getInt(order[3]), getInt(order[4]),
					getInt(order[5]), getInt(order[6]), getBool(order[7]));
			break;

		// Acts on another event in Script.gEvents: clears its slot so run can start it again, and
		// resets its order tree.
		case s_reset:// 重置事件
			int eventIdx = getInt(order[3]);
			if (Script.gEvents[eventIdx].sVar >= 0)
				Variable.scriptVar[Script.gEvents[eventIdx].sVar] = 0;
			Script.gEvents[eventIdx].initVector(Script.gEvents[eventIdx].vRoot);
			break;

		case s_skip:
			canSkip = getBool(order[3]);
			isSkiping = false;
			break;

		case s_textArea:
			break;

		case s_ctrl:
			Script.isUserCtrl = getBool(order[3]);
			// Taking control away also clears firing, the gun-change hold and all keys.
			if (!Script.isUserCtrl) {
				Rank.isFiring = false;
				Rank.isHoldGunchange = false;
				Rank.resetAllKey();
			}
			break;

		case s_wait:// 等待
			waitTime = getInt(order[3]);
			break;

		case e_playSE:// 音效
			GCanvas.sound.playMusicFromSoundPool(getInt(order[3]));
			break;

		case s_vsMode:
			Rank.vsMode = getBool(order[3]);
			break;

		case g_runWaveTime:
			break;

		case g_getAchievement:
			break;

		// As with n_move, finishing is left to whoever holds the path index passed to sender.
		case g_toInfo:
			Rank.initInfo(getInt(order[3]));
			Rank.sender(this, order[1]);
			return;

		case s_showImage:// 教学指引图
			Rank.addTeachImage(getInt(order[3]), getInt(order[4]),
					getInt(order[5]), getInt(order[6]));
			break;

		case s_removeImage:
			Rank.removeTeachImage(getInt(order[3]));
			break;

		case s_touch:
			Rank.setTeachArea(getInt(order[3]), getInt(order[4]),
					getInt(order[5]), getInt(order[6]));
			Rank.sender(this, order[1]);
			return;

		case s_gesture:
			Rank.setGesture(getInt(order[3]), getInt(order[4]),
					getInt(order[5]), getInt(order[6]), getInt(order[7]));
			break;

		case s_removeGesture:
			Rank.removeGestrue();
			break;

		case s_checkAim:
			Rank.setAimPos(getInt(order[3]), getInt(order[4]));
			Rank.sender(this, order[1]);
			return;

		case s_lock:
			Rank.locked(getInt(order[3]), getBool(order[4]));
			break;

		case s_lockAll:
			Rank.lockedAll(getBool(order[3]));
			break;

		case s_checkClear:
			Rank.isCheckClear = true;
			Rank.sender(this, order[1]);
			return;

		case s_rankOver:
			Rank.rankOver = true;
			break;

		case s_changeGun:
			idx = getInt(order[3]);
			Data.gun[idx].isBuy = true;
			Data.gun[idx].isEquip = true;
			Rank.gunList[idx] = idx;
			Rank.changeGun(idx);
			break;

		// These return without setEnd, leaving the order GO and its step block waiting on it.
		case e_camera:
		case e_film:
		case e_mask:
		case n_step:
		case n_stop:
			return;
		}

		setEnd(order[1]);
	}

	/**
	 * Builds one block from s[start..end). For a nested block, s[start-1] is its opener and is
	 * placed at index 3, and the range includes the closer, which becomes the last element. Each
	 * child's path adds its own position, so getOrderEnd can reach it with elementAt.
	 */
	private Vector parseOrderGroup(short[][] s, int start, int end,
			String path, int type) {
		int index = 3;
		Vector block = new Vector();
		block.addElement(type + "");
		block.addElement("0");
		block.addElement("3");
		if (start > 0) {
			addElement(block, ORDER_READY, path + "|" + 3, s[start - 1]);
			index++;
		}
		while (start < end) {
			String newPath = path + "|" + (index++);
			// A marker opens a child block running up to its matching end; start jumps to that
			// end, and the loop's start++ then moves past it.
			switch (getOrder(s[start][0])) {
			case L_IF:
				int endif = getEndIndex(s, start, L_IF, L_ENDIF);
				block.addElement(parseOrderGroup(s, start + 1, endif + 1,
						newPath, BLOCK_STEP));
				start = endif;
				break;
			case L_LOOP:
				int endloop = getEndIndex(s, start, L_LOOP, L_ENDLOOP);
				block.addElement(parseOrderGroup(s, start + 1, endloop + 1,
						newPath, BLOCK_STEP));
				start = endloop;
				break;
			case L_SYNC:
				int endsync = getEndIndex(s, start, L_SYNC, L_ENDSYNC);
				block.addElement(parseOrderGroup(s, start + 1, endsync + 1,
						newPath, BLOCK_SYNC));
				start = endsync;
				break;
			case L_LEFT:
				int endleft = getEndIndex(s, start, L_LEFT, L_RIGHT);
				block.addElement(parseOrderGroup(s, start + 1, endleft + 1,
						newPath, BLOCK_STEP));
				start = endleft;
				break;
			default:
				addElement(block, ORDER_READY, newPath, s[start]);
				break;
			}
			start++;
		}
		return block;
	}

	/**
	 * Makes one pass over a block; a block that has ended is skipped.
	 */
	private void runOrder(Vector block) {
		if (block.size() <= 0
				|| Variable.getIntValue((String) block.elementAt(1)) == ORDER_END)
			return;

		int blockType = Variable.getIntValue((String) block.elementAt(0));
		switch (blockType) {
		case BLOCK_SYNC:
			// Runs every child except the opener and closer on each call; parseOrder's status
			// check keeps orders already started from acting again.
			for (int i = 4; i < block.size() - 1; i++) {
				Object o = block.elementAt(i);
				if (o instanceof Vector) {
					runOrder((Vector) o);
				} else {
					parseOrder((short[]) o);
				}
			}
			break;
		case BLOCK_STEP:
			// Only the child at the step index runs; the step moves on through getOrderEnd when
			// that child ends, or directly for the marker orders below.
			int step = Variable.getIntValue((String) block.elementAt(2));
			Object o = block.elementAt(step);
			if (o instanceof Vector) {
				runOrder((Vector) o);
			} else {
				short[] order = (short[]) o;
				switch (getCommand(order)) {
				case L_LOOP:
					// A true loop condition resets the block, steps past the opener and runs again
					// in this pass; a false one jumps to the closer and ends it, which ends the
					// block.
					if (getBool(order[3])) {
						initVector(block);
						block.setElementAt((step + 1) + "", 2);
						runOrder(block);
					} else {
						int end = block.size() - 1;
						block.setElementAt(end + "", 2);
						order = (short[]) block.elementAt(end);
						setEnd(order[1]);
					}
					break;

				case L_IF:
					int next = step + 1;
					// A false condition jumps to the element after L_ELSE; with no else, the
					// closer is ended, so the block ends.
					if (!getBool(order[3])) {
						next = getElseIndex(block);
						if (next == -1) {
							int end = block.size() - 1;
							block.setElementAt(end + "", 2);
							order = (short[]) block.elementAt(end);
							setEnd(order[1]);
							return;
						}
						next += 1;
					}
					block.setElementAt(next + "", 2);
					runOrder(block);
					break;

				// Reaching the else means the true branch has finished, so the rest is skipped by
				// ending the closer.
				case L_ELSE: {
					int end = block.size() - 1;
					block.setElementAt(end + "", 2);
					order = (short[]) block.elementAt(end);
					setEnd(order[1]);
					break;
				}

				case L_ENDLOOP:
					// Goes back to the opener so the loop condition is tested again.
					block.setElementAt((step = 3) + "", 2);
					runOrder(block);
					break;

				case L_SYNC:
				case L_LEFT:
					block.setElementAt((step + 1) + "", 2);
					runOrder(block);
					break;

				case L_ENDIF:
				case L_ENDSYNC:
				case L_RIGHT:
					// The closer is the last element, so ending it through setEnd ends the block.
					block.setElementAt((step + 1) + "", 2);
					setEnd(order[1]);
					break;

				default:
					parseOrder(order);
					break;
				}
			}
			break;
		}
	}

	/**
	 * Takes the text after the first space (all of it if there is none) and splits on commas; "x
	 * area,3,10,20,5" gives type "area" and area {2,10,20,5}, with the first value lowered by one.
	 */
	private void setCondition(String condition) {
		String[] conditionStr = Variable.splitString(condition.substring(
				condition.indexOf(' ') + 1, condition.length()), ",");
		String type = conditionStr[0];
		if (type.equals("area")) {
			occurType = OCCUR_AREA;
			area = new int[] { Variable.getIntValue(conditionStr[1]) - 1,
					Variable.getIntValue(conditionStr[2]),
					Variable.getIntValue(conditionStr[3]),
					Variable.getIntValue(conditionStr[4]) };
		} else if (type.equals("nextArea")) {
			occurType = OCCUR_NEXT_AREA;
			area = new int[] { Variable.getIntValue(conditionStr[1]) - 1,
					Variable.getIntValue(conditionStr[2]),
					Variable.getIntValue(conditionStr[3]),
					Variable.getIntValue(conditionStr[4]) };
		} else if (type.equals("sprite")) {
			// Every value after "sprite" becomes an entry, so "sprite" alone gives an empty array.
			occurNpcs = new int[conditionStr.length - 1];
			for (int i = 0; i < occurNpcs.length; i++) {
				occurNpcs[i] = Variable.getIntValue(conditionStr[i + 1]);
			}
			occurType = OCCUR_SPRITE;
			isKeyAlive = false;
			return;
		} else if (type.equals("null")) {
			occurType = OCCUR_NULL;
		} else if (type.equals("expression")) {
			occurType = OCCUR_EXPRESSION;
			expression = conditionStr[1];
		} else {
			occurType = OCCUR_ERROR;
		}
	}

	public boolean canSkip(int code) {
		if (isSkiping) {
			for (int i = 0; i < skipOrder.length; i++) {
				if (code == skipOrder[i])
					return true;
			}
		}
		return false;
	}

	/**
	 * Must come after prop and dataType are set; prop is null afterwards, so a second call would
	 * throw. isKeyAlive is set after setCondition, so prop[3] decides it even for sprite triggers.
	 */
	public void endInit() {
		sVar = getInt(prop[1]);
		setCondition(getString(prop[2]));
		isKeyAlive = getBool(prop[3]);
		prop = null;
	}

	short[] getArray(short i) {
		return Variable.getArray(i, getArray());
	}

	short[][] getArray() {
		switch (dataType) {
		case DT_LEVEL:
			return Script.array;
		case DT_GLOBAL:
			return Script.gArray;
		}
		return null;
	}

	int[] getBInt() {
		switch (dataType) {
		case DT_LEVEL:
			return Script.bInt;
		case DT_GLOBAL:
			return Script.gBInt;
		}
		return null;
	}

	boolean getBool(short i) {
		return Variable.getBool(i, getExp());
	}

	String[] getExp() {
		switch (dataType) {
		case DT_LEVEL:
			return Script.exp;
		case DT_GLOBAL:
			return Script.gExp;
		}
		return null;
	}

	int getInt(short i) {
		return Variable.getInt(i, getExp(), getBInt());
	}

	/**
	 * Identity: the raw code is used as it is.
	 */
	int getOrder(short code) {
		return code;
	}

	int getOrderLen(short code) {
		return code & 0xff;
	}

	String getString(short i) {
		return Variable.getString(i, getExp());
	}

	/**
	 * The root is a step block with no opener, so its children start at path position 3.
	 */
	public void init(short[][] s) {
		vRoot = parseOrderGroup(s, 0, s.length, "", BLOCK_STEP);
	}

	public static void stopCurSprite() {
	}

	public static void changeMap() {
	}

	public static void toChooseRank() {
	}

	/**
	 * Only records the target; s_complete is what acts on isChangeMap.
	 */
	public static void toMap(int id, int x, int y, int d) {
		mapID = id;
		posX = x;
		posY = y;
		dir = d;
		isChangeMap = true;
	}

	/**
	 * Runs one pass without the trigger check and reports whether the root block has ended.
	 */
	public boolean runInitEvent() {
		runOrder(vRoot);
		return Variable.getIntValue((String) vRoot.elementAt(1)) == ORDER_END;
	}

	/**
	 * Does nothing while the event's slot is nonzero. Each call runs one pass; when the root ends
	 * or isOver is set, the tree is reset only if the slot is still zero, and user control and the
	 * skip flags are restored.
	 */
	public void run() {
		if (sVar < 0 || Variable.scriptVar[sVar] == 0) {
			if (!eventIsAlive) {
				checkEventCondition();
			}
			if (!eventIsAlive) {
				return;
			}
			runOrder(vRoot);

			if (isOver
					|| Variable.getIntValue((String) vRoot.elementAt(1)) == ORDER_END) {
				if (sVar < 0 || Variable.scriptVar[sVar] == 0) {
					initVector(vRoot);
				}
				eventIsAlive = false;
				isOver = false;
				Script.isUserCtrl = true;
				Event.canSkip = false;
				Event.isSkiping = false;
			}
		}
	}

	/**
	 * n is an order's path index from order[1], and its path string is followed from the root.
	 */
	public void setEnd(int n) {
		getOrderEnd(vRoot, (String) path.elementAt(n));
	}

	/**
	 * Returns the new string's index, which is stored in order[1] by addElement.
	 */
	short setPath(String code) {
		path.addElement(code);
		return (short) (path.size() - 1);
	}
}
