/*
 * Loads the game's binary data packs into static arrays that other code reads. openPack parses a
 * pack header into the shared files and offsetArray fields. loadDB, loadEffData, loadSpriteData
 * and searchFile then walk the entries in header order, since the stream only moves forward, and
 * the three load methods clear those fields when done. getSpecialData sends each sprite or effect
 * entry to the clip, frame, motion and script readers by a one-character tag. readFrameScript
 * hands its area table to loadSpriteData through tempArea, and getParamType, getParamValue and
 * getInt decode the packed 16-bit values in scripts.
 */
package com.sg.gardemex;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

public final class Data {

	public final static byte PERFRAME = 24;

	/**
	 * Slot indices into the five-element array returned by getSpecialData; DATA_OFFSET holds a
	 * second clip table read by readClipData.
	 */
	final static byte DATA_CLIP = 0;

	final static byte DATA_FRAME = 1;

	final static byte DATA_MOTION = 2;

	final static byte DATA_OFFSET = 3;

	final static byte DATA_SCRIPT = 4;

	/**
	 * Type codes held in the top three bits of a packed short, as extracted by getParamType; of
	 * these, getInt gives a value only for T_INT and T_INT_M.
	 */
	private static final short T_ARRAY = 3;

	static final short T_BEXP = 1;

	private static final short T_BOOL = 7;

	private static final short T_INT = 5;

	static final short T_INT_B = 4;

	static final short T_INT_M = 6;

	static final short T_IEXP = 0;

	private static final short T_STR = 2;

	public static final byte EMPTY = (byte) -1;

	/**
	 * Matched against each entry's index in tileIndices.dat by getMIndex, so it must be set before
	 * that call.
	 */
	static short curMapFileName;

	/**
	 * Rows of four numbers each, indexed by position, so inserting or removing a row shifts the
	 * index of every row after it.
	 */
	static short[][] buttonData = { { 290, 25, 174, 60 },

	{ 435, 285, 95, 29 },

	{ 443, 233, 92, 92 },

	{ 0, 0, 0, 0 },

	{ 12, 285, 51, 26 },

	{ 0, 0, 103, 75 },

	// L R

	{ 38, 233, 73, 26 },

	{ 112, 233, 73, 26 },

	// 兑换 分解

	{ 65, 282, 75, 34 },

	{ 134, 282, 71, 33 },

	// 确定 取消

	{ 397, 281, 127, 32 },

	{ 217, 286, 123, 30 },

	// 跳过 菜单

	{ 283, 202, 73, 28 },

	{ 448, 27, 36, 16 },

	{ 448, 246, 36, 16 },

	// info

	{ 408, 48, 115, 58 },

	{ 408, 113, 115, 58 },

	// magi

	{ 408, 178, 115, 58 },

	// feng

	{ 300, 50, 70, 31 },

	// escape

	{ 4, 4, 75, 40 },

	{ 764, 342, 21, 40 },

	// suceed

	{ 137, 60, 46, 42 },

	// lose

	{ 293, 113, 46, 42 },

	// weapon

	{ 390, 91, 46, 42 },

	// cloth

	{ 318, 27, 46, 42 },

	// localM

	{ 219, 23, 46, 42 },

	// gun

	{ 57, 190, 57, 57 },

	{ 150, 190, 57, 57 },

	{ 239, 190, 57, 57 },

	{ 330, 190, 57, 57 },

	{ 420, 190, 57, 57 },

	{ 57, 255, 57, 57 },

	{ 150, 255, 57, 57 },

	{ 239, 255, 57, 57 },

	{ 330, 255, 57, 57 },

	{ 420, 255, 57, 57 },

	// weaponleveup cloth 妖术 角色

	{ 122, 285, 110, 42 },

	{ 272, 285, 110, 42 },

	{ 421, 285, 110, 42 },

	{ 588, 285, 110, 42 },

	// L R

	{ 43, 160, 58, 78 },

	{ 693, 160, 58, 78 },

	// use

	{ 57, 78, 87, 116 },

	{ 167, 78, 87, 116 },

	{ 277, 78, 87, 116 },

	{ 387, 78, 87, 116 },

	{ 95, 241, 99, 36 },

	{ 201, 241, 99, 36 },

	// PointU

	{ 307, 239, 132, 40 },

	// gunHead

	{ 291, 74, 120, 30 },

	// PointU

	{ 307, 239, 132, 40 },

	// use

	{ 160, 265, 212, 51 },

	{ 288, 85, 166, 47 },

	{ 282, 135, 158, 60 },

	// choose gun

	{ 10, 284, 111, 30 },

	// <back>

	{ 478, 290, 51, 26 },

	{ 486, 13, 32, 32 },

	// npc_ani

	{ 61, 142, 74, 34 },

	{ 173, 142, 74, 34 },

	{ 285, 142, 74, 34 },

	{ 397, 142, 74, 34 },

	{ 61, 264, 74, 34 },

	{ 173, 264, 74, 34 },

	{ 418, 205, 52, 76 },

	// <back>

	{ 478, 290, 51, 26 },

	{ 63, 211, 73, 28 },

	{ 173, 211, 73, 28 },

	{ 283, 211, 73, 28 },

	{ 393, 211, 73, 28 },

	// escape

	{ 4, 4, 75, 40 },

	{ 214, 227, 95, 29 },

	{ 192, 127, 138, 28 },

	{ 192, 173, 135, 28 },

	{ 201, 241, 99, 36 },

	{ 337, 270, 196, 50 },

	{ 17, 240, 72, 28 },

	// BACK

	{ 488, 0, 45, 47 },

	};

	// 一级变量组开头

	static final short L_BG = 0;

	static final short L_DECOR = 100;

	static final short L_ROLE = 1000;

	static final short L_EFECT = 2000;

	static final short L_GUN = 1500;

	static final short L_FG = 3000;

	static final short L_MASK = 4000;

	static final short L_INTERFACE = 5000;

	static final short L_TALK = 6000;

	static final short L_INFO = 7000;

	static final short L_MAX = 8000;

	/**
	 * Filled by initGun and initGunClip during loadDB; gunclip entries carry only gunclipPrice.
	 */
	static Gun[] gun, gunclip;

	/**
	 * Filled by loadCarType with six values per record, read from mixed widths and widened to int.
	 */
	static int[][] carsType;

	static int[][] carsattribute;

	/**
	 * The file holds a short count, then (index, end) short pairs, then the index data as shorts;
	 * end values are cumulative counts of shorts. The block for curMapFileName runs from the end
	 * of the previous non-matching pair to its own end. Example: pairs (5,10),(7,25) with
	 * curMapFileName 7 give prevEnd 10, fOffSet 25, c 15; 20 bytes are skipped and 15 shorts read.
	 * With no match c stays 0 and an empty array is returned.
	 */
	public static short[] getMIndex() throws IOException {

		short[] mIndex = null;

		DataInputStream dis = Tools.openFile("data/tileIndices.dat");

		int c = 0, n;

		try {

			int fileNum = dis.readShort();

			int prevEnd = 0;

			int fOffSet = 0;

			for (int i = 0; i < fileNum; i++) {

				int index = dis.readShort();

				// c is computed when the match is met, so only pairs before it affect prevEnd;
				// later pairs still update prevEnd but are not used.
				if (Data.curMapFileName == index) {

					n = dis.readShort();

					fOffSet = n;

					c = n - prevEnd;

				} else {

					n = dis.readShort();

					prevEnd = n;

				}

			}

			// fOffSet - c equals prevEnd, the number of shorts before this block; times 2 converts
			// to bytes.
			dis.skip((fOffSet - c) * 2);

			mIndex = new short[c];

			for (int i = 0; i < mIndex.length; i++) {

				mIndex[i] = dis.readShort();

			}

			dis.close();

		} catch (Exception e) {

			System.out.println("tileIndices error!!!!!");

			e.printStackTrace();

		}

		// If reading fails, the error is printed and mIndex is returned as it stood, possibly null
		// or partly filled.
		return mIndex;

	}

	/**
	 * Entry names and cumulative end offsets from the last openPack; entry i spans
	 * offsetArray[i-1] (or 0) to offsetArray[i] in the data area.
	 */
	static String[] files;

	static int[] offsetArray;

	/**
	 * Set by readFrameScript as a side effect and moved into defaultArea by loadSpriteData, which
	 * then resets it to null.
	 */
	private static short[][] tempArea;

	/** sprite数据 **/

	static short[][][] spriteClipData;// 裁剪

	static short[][][] effectClipData;

	static short[][][] spriteFrameData;// 帧

	static short[][][] effectFrameData;

	static byte[][][][] spriteMotionData;

	static byte[][][][] effectMotionData;

	// 动作脚本

	static short[][][][][] frameScript;

	// 默认的菱形

	static short[][][] defaultArea;

	/**
	 * Example: a short whose top bits are 5 and low bits 100 gives 100; with type 6 it gives -100.
	 * Any other type gives 0x7fffffff, which readFrameScript's cast to short turns into -1.
	 */
	static int getInt(short a) {

		int key = getParamType(a);

		int value = getParamValue(a);

		switch (key) {

		case (T_INT):

			// integer

			return value;

		case (T_INT_M):

			return -value;

		default:

			return 0x7fffffff;

		}

	}

	// 取出参数类型

	static int getParamType(short a) {

		// The arithmetic shift sign-extends a negative short, but the mask keeps only bits 13 to
		// 15, so types 4 to 7 decode correctly.
		return ((a >> 13) & 7);

	}

	// 取出参数值

	static int getParamValue(short a) {

		// Keeps the low 13 bits, so values range from 0 to 8191.
		return (a & 8191);

	}

	/**
	 * Names must be decimal numbers; the result is the largest plus one, so {"0","3","1"} gives 4
	 * and an empty array gives 1.
	 */
	static int getPackLen(String[] fArray) {

		int result = 0;

		for (int i = 0; i < fArray.length; i++) {

			int index = Integer.parseInt(fArray[i]);

			if (index > result) {

				result = index;

			}

		}

		return result + 1;

	}

	/**
	 * Each piece is trimmed and a '\r' just before the tag is dropped, and empty pieces are
	 * discarded, so "a\r\nb\n\n" split on "\n" gives {"a","b"}.
	 */
	static String[] splitString(String source, String tag) {

		Vector v = new Vector();

		int begin = 0;

		boolean finish = false;

		while (!finish) {

			int end = source.indexOf(tag, begin);

			if (end == -1) {

				finish = true;

				end = source.length();

			}

			int cut = end;

			if (end > 0 && source.charAt(end - 1) == '\r') {

				cut = end - 1;

			}

			String result = source.substring(begin, cut).trim();

			if (!result.equals("")) {

				v.addElement(result);

			}

			// Resumes one character past the start of the match.
			begin = end + 1;

		}

		String[] result = new String[v.size()];

		v.copyInto(result);

		return result;

	}

	/**
	 * Reads two signed header bytes as row and column counts, then rows*columns shorts in
	 * row-major order. It returns null when the stream is null or an IOException occurs.
	 */
	static short[][] readArray(String file) {

		DataInputStream dis = Tools.openFile(file);

		short[][] data;

		try {

			if (dis != null) {

				byte x, y;

				// 数组大小由x,y两个字节组成

				x = dis.readByte();

				y = dis.readByte();

				data = new short[x][y];

				for (int i = 0; i < x; i++) {

					for (int j = 0; j < y; j++) {

						data[i][j] = dis.readShort();

					}

				}

				dis.close();

				return data;

			}

			data = null;

		} catch (IOException ioErr) {

			data = null;

		}

		return data;

	}

	/** * 注释：读取数组类型等级文件，S **/

	static short[][] readArray(String file, String container) {

		// Positions the stream at the named pack entry through searchFile, which also overwrites
		// files and offsetArray. It then reads a short row count and, for each row, a one-byte
		// length followed by that many shorts. Null is returned if the entry is missing or reading
		// fails.
		short[][] data = null;

		DataInputStream dis = Tools.openFile(file);

		if (dis != null) {

			if (searchFile(dis, container) != -1) {

				try {

					int n = dis.readShort();

					data = new short[n][];

					byte x;

					for (int k = 0; k < n; k++) {

						x = dis.readByte();

						data[k] = new short[x];

						for (int i = 0; i < x; i++) {

							data[k][i] = dis.readShort();

						}

					}

					dis.close();

					return data;

				} catch (Exception e) {

					e.printStackTrace();

				}

			}

			Tools.close(dis);

		}

		return data;

	}

	/**
	 * Each record is a short-prefixed UTF-8 name followed by 17 shorts and 6 bytes, so it takes 42
	 * bytes plus the name length. The reads must stay in this order to line up with the file.
	 */
	static void initGun(DataInputStream dis) {

		try {

			byte nameBytes[];

			int gunNum = dis.readShort();

			gun = new Gun[gunNum];

			for (int i = 0; i < gunNum; i++) {

				gun[i] = new Gun();

				gun[i].id = i;

				nameBytes = new byte[dis.readShort()];

				dis.readFully(nameBytes);

				gun[i].name = new String(nameBytes, "UTF-8");

				gun[i].attack = dis.readShort();

				gun[i].capasity = dis.readShort();

				// The magazine starts full: cartridge is set to capacity.
				gun[i].cartridge = gun[i].capasity;

				gun[i].cx = dis.readShort();

				gun[i].cy = dis.readShort();

				gun[i].reloadTime = dis.readByte();

				gun[i].frequency = dis.readByte();

				gun[i].areaRange_max = dis.readShort();

				gun[i].areaRange_min = dis.readShort();

				gun[i].gunReload = dis.readShort();

				gun[i].imageIndex = dis.readShort();

				gun[i].sound = dis.readByte();

				gun[i].cartridgex = dis.readShort();

				gun[i].cartridgey = dis.readShort();

				gun[i].gunpointx = dis.readShort();

				gun[i].gunpointy = dis.readShort();

				gun[i].muzzleLevelMax = dis.readByte();

				gun[i].gunbodyMax = dis.readByte();

				gun[i].spearMax = dis.readByte();

				gun[i].attackadd = dis.readShort();

				gun[i].areaRangereduce = dis.readShort();

				gun[i].frequencyreduce = dis.readShort();

				gun[i].capasityadd = dis.readShort();

				gun[i].price = dis.readShort();

				// Called only after every field of the record is read, so init can use them all.
				gun[i].init();

			}

			// If a read fails, the message is printed and gun keeps the entries built so far, with
			// null in the slots never reached.
			print_gun();

		} catch (Exception e) {

			System.out.println("gun data error!");

		}

	}

	/**
	 * Each entry is three shorts (6 bytes), stored as the three gunclipPrice values.
	 */
	static void initGunClip(DataInputStream dis) {

		try {

			int gunclipNum = dis.readShort();

			gunclip = new Gun[gunclipNum];

			for (int i = 0; i < gunclipNum; i++) {

				gunclip[i] = new Gun();

				gunclip[i].gunclipPrice = new short[3];

				gunclip[i].gunclipPrice[0] = dis.readShort();

				gunclip[i].gunclipPrice[1] = dis.readShort();

				gunclip[i].gunclipPrice[2] = dis.readShort();

				System.out.println("gunclip[" + i + "].gunclipPrice[0]=="
						+ gunclip[i].gunclipPrice[0]);

				System.out.println("gunclip[" + i + "].gunclipPrice[1]=="
						+ gunclip[i].gunclipPrice[1]);

				System.out.println("gunclip[" + i + "].gunclipPrice[2]=="
						+ gunclip[i].gunclipPrice[2]);

			}

		} catch (IOException e) {

			System.out
					.println("gunclip   data error!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

			e.printStackTrace();

		}

	}

	/** 读取pak中的特殊数据并且返回给上一级 **/

	public static Object[] getSpecialData(DataInputStream dis) throws Exception {

		// A byte count of sections follows, each opened by a two-byte char tag. A slot whose tag
		// does not appear stays null, and a later section with the same tag replaces the earlier
		// one.
		int len = dis.readByte();

		// 5个变量

		Object[] result = new Object[5];

		for (int i = 0; i < len; i++) {

			char tag = dis.readChar();

			switch (tag) {

			case 'c':

				result[DATA_CLIP] = readClipData(dis);

				break;

			case 'f':

				result[DATA_FRAME] = readFrame(dis);

				break;

			case 'm':

				result[DATA_MOTION] = readMotionData(dis);

				break;

			case 'o':

				// The 'o' section uses the same layout as 'c' but lands in the DATA_OFFSET slot.
				result[DATA_OFFSET] = readClipData(dis);

				break;

			case 's':

				result[DATA_SCRIPT] = readFrameScript(dis);

				break;

			}

		}

		return result;

	}

	/**
	 * Header layout: a short marker that must equal 'A', a short entry count n, n names each
	 * prefixed by one unsigned byte length, then n int end offsets. On success the stream sits at
	 * the start of the data area, which all offsets count from. On a bad marker it returns -1 and
	 * leaves files and offsetArray unchanged.
	 */
	public static int openPack(DataInputStream dis) throws Exception {

		if ((char) dis.readShort() == 'A') {

			int n = dis.readShort();

			files = new String[n];

			offsetArray = new int[n];

			for (int i = 0; i < n; i++) {

				// read() returns an unsigned byte, so names are 0 to 255 bytes long.
				byte[] fileBuf = new byte[dis.read()];

				dis.readFully(fileBuf);

				files[i] = new String(fileBuf, "UTF-8");

			}

			for (int i = 0; i < n; i++) {

				offsetArray[i] = dis.readInt();

			}

			return n;

		}

		System.out.println("file format error");

		return -1;

	}

	/**
	 * Each record is a short-prefixed UTF-8 context, an int truncated to a byte for reBuy, then a
	 * short-prefixed name and info. PPData is set to 1 for every record read.
	 */
	static void initSMS(DataInputStream dis) {

		byte[] str = null;

		int len = 0;

		try {

			len = dis.readShort();

			Message.PPData = new byte[len];

			Message.PPContext = new String[len];

			Message.reBuy = new byte[len];

			Message.PPName = new String[len];

			Message.PPInfo = new String[len];

			for (int i = 0; i < len; i++) {

				str = new byte[dis.readShort()];

				dis.readFully(str);

				Message.PPContext[i] = new String(str, "UTF-8");

				Message.reBuy[i] = (byte) dis.readInt();

				str = new byte[dis.readShort()];

				dis.readFully(str);

				Message.PPName[i] = new String(str, "UTF-8");

				str = new byte[dis.readShort()];

				dis.readFully(str);

				Message.PPInfo[i] = new String(str, "UTF-8");

				Message.PPData[i] = 1;

			}

		} catch (Exception e) {

			System.out.println("sms data error!");

		}

	}

	/**

	 * 加载db <用于读取att gun等东西>

	 **/

	static void loadDB() {

		// Walks the entries in header order. A recognized entry is parsed in place and must be
		// read through to its end, because the next entry begins where that parse stops.
		// Exceptions are swallowed, and files and offsetArray are cleared in every case.
		DataInputStream dis = Tools.openFile("data/db.dat");

		try {

			openPack(dis);

			for (int i = 0; i < files.length; i++) {

				if (files[i].equals("sms")) {

					initSMS(dis);

				} else if (files[i].equals("gun")) {

					initGun(dis);

				} else if (files[i].equals("carattribute")) {

					loadCarattribute(dis);

				} else if (files[i].equals("cartype")) {

					loadCarType(dis);

				} else if (files[i].equals("gunclip")) {

					initGunClip(dis);

				} else {

					// Example: offsets {40,100} make entry 1 60 bytes long, so 60 bytes are
					// skipped.
					int oldOffSet = (i == 0) ? 0 : offsetArray[i - 1];

					dis.skip(offsetArray[i] - oldOffSet);

				}

			}

			dis.close();

		} catch (Exception e) {

		}

		files = null;

		offsetArray = null;

	}

	/** 加载EFF数据加载 **/

	static void loadEffData() {

		// Entries are read back to back without skipping, so each getSpecialData call must consume
		// its whole entry. Each entry is stored at the index given by its numeric name, and its
		// script and offset sections are dropped.
		DataInputStream dis = Tools.openFile("data/effect.dat");

		try {

			openPack(dis);

			// Arrays are sized only on the first load. A later pack with a larger numeric name
			// would fall outside them, the exception would be swallowed, and reading would stop.
			if (effectClipData == null) {

				int packLen = getPackLen(files);

				effectClipData = new short[packLen][][];

				effectFrameData = new short[packLen][][];

				effectMotionData = new byte[packLen][][][];

			}

			for (int i = 0; i < files.length; i++) {

				Object[] effData = getSpecialData(dis);

				int index = Integer.parseInt(files[i]);

				effectClipData[index] = (short[][]) effData[DATA_CLIP];

				effectFrameData[index] = (short[][]) effData[DATA_FRAME];

				effectMotionData[index] = (byte[][][]) effData[DATA_MOTION];

			}

			dis.close();

		} catch (Exception e) {
		}

		files = null;

		offsetArray = null;

	}

	/**

	 * 注释：加载精灵数据

	 **/

	static void loadSpriteData() {

		DataInputStream dis = Tools.openFile("data/sprite.dat");

		try {

			openPack(dis);

			// Sized from the highest numeric entry name only when unset; freeSpriteData clears
			// spriteClipData, so the next load reallocates all five arrays.
			if (spriteClipData == null) {

				int len = getPackLen(files);

				spriteClipData = new short[len][][];

				spriteFrameData = new short[len][][];

				spriteMotionData = new byte[len][][][];

				frameScript = new short[len][][][][];

				defaultArea = new short[len][][];

				System.out.println("len  " + len);

			}

			// The names "0" to len-1 let strOrder pick only entries whose numbers fit the arrays,
			// returning their header positions in ascending order.
			String[] stringID = new String[spriteClipData.length];

			for (int i = 0; i < stringID.length; i++) {

				stringID[i] = new String(i + "");

			}

			int[] seq = strOrder(files, stringID);

			int oldOffSet = 0;

			for (int i = 0; i < seq.length; i++) {

				int index = seq[i];

				int spritePartIndex = Integer.parseInt(files[index]);

				// 跳到该段数据的起始位置
				dis.skip(((index == 0) ? 0 : offsetArray[index - 1]) - oldOffSet);

				// The skip above goes from the end of the last entry read to the start of this
				// one. Example: offsets {50,120,200} with positions [0,2] skip 0 bytes, then
				// 120-50 = 70. It assumes each entry read before was consumed to its end.
				Object[] spriteData = getSpecialData(dis);

				spriteClipData[spritePartIndex] = (short[][]) spriteData[DATA_CLIP];

				spriteFrameData[spritePartIndex] = (short[][]) spriteData[DATA_FRAME];

				spriteMotionData[spritePartIndex] = (byte[][][]) spriteData[DATA_MOTION];

				frameScript[spritePartIndex] = (short[][][][]) spriteData[DATA_SCRIPT];

				// tempArea was set by readFrameScript inside getSpecialData, so this must follow
				// that call; it is null when the entry had no 's' section.
				defaultArea[spritePartIndex] = tempArea;

				tempArea = null;

				oldOffSet = offsetArray[index];

			}

			dis.close();

		} catch (Exception e) {

			System.out.println("read sprite.pak error!");

			e.printStackTrace();

		}

		files = null;

		offsetArray = null;

	}

	/**
	 * A type byte of 0 means 4 bytes per row, anything else 8; a short row count follows. Every
	 * returned row has 4 values, because 8-byte rows are folded into 4 values.
	 */
	static short[][] readClipData(DataInputStream dis) {

		short res[][] = null;

		try {

			byte type = dis.readByte();

			int len = 8;

			if (type == 0) {

				len = 4;

			}

			res = new short[dis.readShort()][len];

			for (int i = 0; i < res.length; i++) {

				for (int j = 0; j < len; j++) {

					res[i][j] = (short) Tools.bToi(dis.readByte());

				}

			}

			int[] packed = new int[4];

			for (int i = 0; i < res.length; i++) {

				if (res[i].length == 8) {

					for (int j = 0; j < packed.length; j++) {

						// The earlier byte of each pair is the high part: with bToi yielding 1 and
						// 44, the pair gives 1*256+44 = 300.
						packed[j] = (Tools.bToi(res[i][j * 2]) << 8)

								+ Tools.bToi(res[i][j * 2 + 1]);

					}

					res[i] = new short[4];

					for (int j = 0; j < packed.length; j++) {

						res[i][j] = (short) packed[j];

					}

				}

			}

		} catch (Exception e) {

			System.out.println("read ClipData error!");
			e.printStackTrace();

		}

		return res;

	}

	// 读取帧数据

	static byte[][] readFrameData(DataInputStream dis) {

		byte frames[][] = null;

		try {

			frames = new byte[dis.readByte()][];

			for (int i = 0; i < frames.length; i++) {

				// A stored byte b gives 4 + (b-4)*5 bytes, so b = 6 yields 14.
				frames[i] = new byte[4 + (dis.readByte() - 4) * 5];

				for (int j = 0; j < frames[i].length; j++) {

					frames[i][j] = dis.readByte();

				}

			}

			return frames;

		} catch (Exception e) {

			System.out.println("read frameData error!");

			e.printStackTrace();

		}

		return frames;

	}

	// 读帧数据

	static short[][] readFrame(DataInputStream dis) {

		short res[][] = null;

		try {

			// 跳过

			dis.readShort();

			// The first short is read and discarded; a short frame count follows.
			res = new short[dis.readShort()][];

			for (int i = 0; i < res.length; i++) {

				int itemNum = dis.readShort();

				// Each frame holds a short item count, then itemNum*9+2 shorts that are all kept,
				// so 3 items read 29 shorts.
				res[i] = new short[itemNum * 9 + 2];

				for (int j = 0; j < res[i].length; j++) {

					res[i][j] = dis.readShort();

				}

			}

		} catch (Exception e) {

			System.out.println("read frameData error!");

			e.printStackTrace();

		}

		return res;

	}

	// 读动作脚本

	static short[][][][] readFrameScript(DataInputStream dis) {

		short res[][][][];

		try {

			// A leading 'A' char is required; any other tag returns null and leaves tempArea
			// untouched.
			char tag = dis.readChar();

			if (tag == 'A') {

				// 中心点读取

				short x1, y0, x0, y1;

				// Read in the order x1, y1, x0, y0; only x1 and y1 are used below.
				x1 = dis.readShort();

				y1 = dis.readShort();

				x0 = dis.readShort();

				y0 = dis.readShort();

				// Four rows of four shorts. Each row's first value is shifted by -x1 and its
				// second by -(y1 - row[3]). Example: x1 50, y1 80, row {60,30,_,20} becomes
				// {10,-30,_,20}.
				tempArea = new short[4][4];

				for (int i = 0; i < tempArea.length; i++) {

					for (int j = 0; j < tempArea[i].length; j++) {

						tempArea[i][j] = dis.readShort();

					}

					// 坐标问题 最好别动

					tempArea[i][0] -= x1;

					tempArea[i][1] -= (y1 - tempArea[i][3]);

				}

				byte len = dis.readByte();

				// Indexed by action id, so ids must lie in 0..29; ids absent from the data stay
				// null.
				res = new short[30][][][];

				for (int i = 0; i < len; i++) {

					byte tag2 = dis.readByte();

					// 以动作为单位

					byte len2 = dis.readByte();

					res[tag2] = new short[len2][][];

					for (int j = 0; j < len2; j++) {

						// 以帧为单位

						// 当前帧的图片数

						short len3 = dis.readShort();

						// A frame with zero images stays null rather than becoming an empty array.
						if (len3 != 0) {

							res[tag2][j] = new short[len3][];

							for (int k = 0; k < len3; k++) {

								// 以图片为单位

								short len4 = dis.readShort();

								res[tag2][j][k] = new short[len4];

								for (int l = 0; l < len4; l++) {

									int raw = dis.readShort();

									// The first value of each image is kept raw as its kind; the
									// others are decoded by getInt and cast to short.
									res[tag2][j][k][l] = (short) ((l == 0) ? raw

											: getInt((short) raw));

								}

								// 中心点

								switch (res[tag2][j][k][0]) {

								// Kinds 0 and 1 get the same centre adjustment as tempArea, using
								// element 4 in place of row[3].
								case 0:

								case 1:

									res[tag2][j][k][1] -= x1;

									res[tag2][j][k][2] -= (y1 - res[tag2][j][k][4]);

									break;

								}

							}

						}

					}

				}

				// Three trailing shorts close the script and are discarded.
				dis.readShort();

				dis.readShort();

				dis.readShort();

				System.out.println("fs========================================"

						+ res);

			} else {

				System.out.println("错误的数据格式");

				return null;

			}

		} catch (Exception e) {

			System.out.println("动作脚本载入错误!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

			res = null;

		}

		return res;

	}

	/**
	 * Each motion is a byte id, a byte row count, then 7 bytes per row. Ids must be 0..19; an id
	 * outside that range ends the read, and the slots filled so far are returned.
	 */
	static byte[][][] readMotionData(DataInputStream dis) {

		byte[][][] motions = null;

		try {

			byte len = dis.readByte();

			motions = new byte[20][][];

			for (int i = 0; i < len; i++) {

				byte motionIndex = dis.readByte();

				motions[motionIndex] = new byte[dis.readByte()][7];

				for (int j = 0; j < motions[motionIndex].length; j++) {

					for (int k = 0; k < 7; k++) {

						motions[motionIndex][j][k] = dis.readByte();

					}

				}

			}

		} catch (Exception e) {

			System.out.println("read motionData error!");

			e.printStackTrace();

		}

		return motions;

	}

	/**
	 * Reopens the pack header, then skips to the start of the named entry. It returns that entry's
	 * length in bytes, or -1 if the name is absent or reading fails.
	 */
	public static int searchFile(DataInputStream dis, String filename) {

		try {

			openPack(dis);

			// 位移

			int pos = 0;

			// 长度

			int len = 0;

			int index = -1;

			for (int i = 0; i < files.length; i++) {

				if (files[i].equals(filename)) {

					index = i;

					break;

				}

			}

			if (index == -1) {

				return -1;

			}

			// Example: offsets {40,100} for "b" at index 1 skip 40 bytes and return length 60.
			int oldOffSet = (index == 0) ? 0 : offsetArray[index - 1];

			len = offsetArray[index] - oldOffSet;

			pos = oldOffSet;

			dis.skip(pos);

			return len;

		} catch (Exception e) {

		}

		return -1;

	}

	/**
	 * For each dstList value, it records every position in myList with the same numeric value,
	 * duplicates included, then sorts those positions ascending. Example: {"3","9","1"} against
	 * {"0".."3"} gives [0,2].
	 */
	static int[] strOrder(String[] myList, String[] dstList) {

		Vector order = new Vector();

		for (int i = 0; i < dstList.length; i++) {

			for (int j = 0; j < myList.length; j++) {

				if (Integer.parseInt(myList[j]) == Integer

						.parseInt(dstList[i])) {

					order.addElement(j + "");

				}

			}

		}

		int[] realOrder = new int[order.size()];

		for (int i = 0; i < realOrder.length; i++) {

			realOrder[i] = Integer.parseInt(order.elementAt(i).toString());

		}

		for (int i = 0; i < realOrder.length; i++) {

			for (int j = i + 1; j < realOrder.length; j++) {

				// 升序排列

				if (realOrder[i] > realOrder[j]) {

					// The XOR swap is valid here because i and j always differ.
					realOrder[i] = realOrder[i] ^ realOrder[j];

					realOrder[j] = realOrder[i] ^ realOrder[j];

					realOrder[i] = realOrder[i] ^ realOrder[j];

				}

			}

		}

		return realOrder;

	}

	/**
	 * frameScript and defaultArea are left as they are; the next loadSpriteData allocates them
	 * again.
	 */
	static void freeSpriteData() {

		spriteClipData = null;

		spriteFrameData = null;

		spriteMotionData = null;

	}

	static void freeEffectData() {

		effectClipData = null;

		effectFrameData = null;

		effectMotionData = null;

	}

	/**
	 * Each record reads 18 bytes: short, short, byte, int, four shorts, byte, widened into nine
	 * ints.
	 */
	static void loadCarattribute(DataInputStream dis) {

		try {

			int count = dis.readShort();
			Data.carsattribute = new int[count][9];

			for (int i = 0; i < count; i++) {

				Data.carsattribute[i][0] = dis.readShort();
				Data.carsattribute[i][1] = dis.readShort();
				Data.carsattribute[i][2] = dis.readByte();
				Data.carsattribute[i][3] = dis.readInt(); // 购卡影响值
				Data.carsattribute[i][4] = dis.readShort();
				Data.carsattribute[i][5] = dis.readShort();
				Data.carsattribute[i][6] = dis.readShort();
				Data.carsattribute[i][7] = dis.readShort();
				Data.carsattribute[i][8] = dis.readByte();

			}
		} catch (Exception e) {

			System.out.println("carsattribute data error!!==" + e);

		}

	}

	/**
	 * Each record reads 11 bytes: three shorts, a byte and two shorts, widened into six ints.
	 */
	static void loadCarType(DataInputStream dis) {

		try {

			int count = dis.readShort();
			Data.carsType = new int[count][6];
			for (int i = 0; i < count; i++) {

				Data.carsType[i][0] = dis.readShort();
				Data.carsType[i][1] = dis.readShort();
				Data.carsType[i][2] = dis.readShort();
				Data.carsType[i][3] = dis.readByte();// 购卡影响概率
				Data.carsType[i][4] = dis.readShort();// 战斗购卡概率
				Data.carsType[i][5] = dis.readShort();// 炸死后召唤几率
			}

		} catch (Exception e) {

			System.out.println("carsType data error!!==" + e);

		}

	}

	/**
	 * Dumps each loaded gun's fields to standard output; it expects gun to be non-null with no
	 * null entries.
	 */
	private static void print_gun() {

		for (int i = 0; i < Data.gun.length; i++) {

			System.out.println("gun[" + i + "].name: " + Data.gun[i].name);

			System.out.println("gun[" + i + "].attack: "

			+ Data.gun[i].attack);

			System.out.println("gun[" + i + "].capasity : "

			+ Data.gun[i].capasity);

			System.out.println("gun[" + i + "].cx: " + Data.gun[i].cx);

			System.out.println("gun[" + i + "].cy: " + Data.gun[i].cy);

			System.out.println("gun[" + i + "].reloadTime: "

			+ Data.gun[i].reloadTime);

			System.out.println("gun[" + i + "].frequency: "

			+ Data.gun[i].frequency);

			System.out.println("gun[" + i + "].areaRange_max: "

			+ Data.gun[i].areaRange_max);

			System.out.println("gun[" + i + "].areaRange_min: "

			+ Data.gun[i].areaRange_min);

			System.out.println("gun[" + i + "].gunReload: "

			+ Data.gun[i].gunReload);

			System.out.println("gun[" + i + "].imageIndex: "

			+ Data.gun[i].imageIndex);

			System.out.println("gun[" + i + "].sound: "

			+ Data.gun[i].sound);

			System.out.println("gun[" + i + "].cartridgex: "

			+ Data.gun[i].cartridgex);

			System.out.println("gun[" + i + "].cartridgey: "

			+ Data.gun[i].cartridgey);

			System.out.println("gun[" + i + "].gunpointx: "

			+ Data.gun[i].gunpointx);

			System.out.println("gun[" + i + "].gunpointy: "

			+ Data.gun[i].gunpointy);

			System.out.println("gun[" + i + "].price: "

			+ Data.gun[i].price);

			System.out.println("gun[" + i + "].muzzleLevelMax: "

			+ Data.gun[i].muzzleLevelMax);

			System.out.println("gun[" + i + "].gunbodyMax: "

			+ Data.gun[i].gunbodyMax);

			System.out.println("gun[" + i + "].spearMax: "

			+ Data.gun[i].spearMax);

			System.out.println("-------------< next gun >---------------");

		}

	}

}
