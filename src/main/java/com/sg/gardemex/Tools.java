/*
 * Keeps image groups loaded from asset pack files and a deferred drawing queue, together with
 * small math, random and hit-test helpers. The add methods each fill one queue slot across the
 * parallel arrays through setDrawData, and setRotate, setScale, setSkew, setAlpha or setColor
 * called just before an add attach a transform to that same slot. Array payloads such as frame
 * tables and character arrays go into arrayV and are referenced by index from the short fields.
 * drawAll buckets the queued slots into layers by drawLevel, sorts each bucket, replays the slots
 * through drawMe onto the Canvas, and then empties the queue and arrayV. Images are addressed by
 * one int equal to group * MAX + image number, which getImage splits back apart.
 */
package com.sg.gardemex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.Log;

import com.sg.csfkjy.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class Tools {
	/**
	 * The constants form separate families (draw types, transform modes, anchors, tile kinds,
	 * motion fields, directory ids) whose values overlap, so a value only has meaning with the
	 * parameter it is passed to. Each D_ value is the position of its directory in dirNames and so
	 * also its imgGroup group index.
	 */
	public static final byte 
	TYPE_ROUND_RECT 	= 0,//圆角矩形
	TYPE_RECT 			= 1,//矩形
	TYPE_ARC 			= 2,//扇形
	TYPE_LINE 			= 3,//线段
	TYPE_STRING			= 4,//字符
	TYPE_IMG 			= 5,//图片
	TYPE_NUM 			= 6,//数字图片
	TYPE_PANE 			= 7,
	TYPE_FRAME 			= 8,
	TYPE_COL_STRING 	= 9,//彩色字符串
	TYPE_CHARS 			= 10,
	TYPE_CHARS2 		= 12,
	TYPE_MESH			= 13,
	
	TYPE_RESTORE_CLIP   = 100,
	
	TYPE_CLIP 			= 99,

	TRANS_NONE 			= 0,//不变换
	TRANS_HORIZONTAL 	= 1,//水平翻转
	TRANS_VERTICAL 		= 2,//垂直翻转
	TRANS_CENTER 		= 3,//中心点旋转
	TRANS_ROTATE 		= 4,//旋转90
	TRANS_ROTATE_H	 	= 5,//旋转90后垂直翻转
	TRANS_ROTATE_C 		= 6,//旋转270
	TRANS_ROTATE_V 		= 7,//旋转90后水平翻转

	LEFT_TOP		= 0,//左上
    LEFT_VCENTER 	= 1,//左中
	LEFT_BOTTOM 	= 2,//左下
	HCENTER_TOP 	= 3,//中上
	HCENTER_VCENTER = 4,//中中
	HCENTER_BOTTOM 	= 5,//中下
	RIGHT_TOP		= 6,//右上
	RIGHT_VCENTER 	= 7,//右中
	RIGHT_BOTTOM 	= 8,//右下
	
	BOTTOM			= 9, 	//底部				
	LEFT			= 10, 	//单纯左边			
	RIGHT 			= 11,	//右边			
	CENTER		 	= 12,	//中心点			
	TOP 		 	= 13,	//顶部			
	HCENTER 		= 14,
	VCENTER 		= 15,
	TILE_EMPTY 		= 0,
	TILE_HIT 		= 1,
	TILE_LD_REBOUND = 2,
	TILE_NULL 		= 3,
	TILE_RB_PASS_B 	= 4,
	TILE_RB_PASS_T 	= 5,
	TILE_RB_PASS_LR = 6,
	TILE_RT_PASS_B 	= 7,
	TILE_RT_PASS_T 	= 8,
	TILE_RT_PASS_LR = 9,
	TILE_LB_PASS_B 	= 10,//左下为透底
	TILE_LB_PASS_T 	= 11,
	TILE_PASS_DISPEAR	= 12,
	TILE_DECK		= 13,
	TILE_TOP 		= 14,	
	TILE_PASS		= 15,	
	MOTION_ID = 0,
	MOTION_TRANS = 1,
	MOTION_DELAY = 2,
	MOTION_OFF_LEFT = 3,
	MOTION_OFF_RIGHT = 4,
	MOTION_OFF_TOP = 5,
	MOTION_OFF_BOTTOM = 6,

	ISFILL = 99,

	D_SPRITE = 0,
	D_EFFECT = 1,
	D_DECK = 2,
	D_BG1 = 3,
	D_OPEN = 4,
	D_RANK = 5,
	D_LOGO = 6,
	D_PUBLIC = 7,
	D_GUN = 8,
	D_UI = 9,
	D_SYSWEAPONUI = 10,
	D_GUNCLIP = 11,
	D_WORLDMAP = 12,
	D_SHOP = 13,
	D_BG2 = 14,
	D_TEACH = 15,
	D_CG = 16,
	D_GET = 17,
	D_CG1 = 18,
	D_BG3 = 19,
	D_BG4 = 20,
	D_PAY = 21,
	D_PAY1 = 22,
	D_BG5 = 23,
	D_HELP = 24;

	static final short GRUOP_MAX = 400;

	/**
	 * loadImages opens images/<name>.pak for the group at the same index as the name here.
	 */
	public static final String[] dirNames = {
		"sprite", "effect", "deck", "bg1", "open", "rank", 
		"logo", "public", "gun", "ui", "sysweaponui", 
		"gunclip", "worldmap", "shop",
		"bg2", "teach", "cg", "get","cg1","bg3",
		"bg4","pay","pay1","bg5","help" };
	
	static int mapGroup = dirNames.length;
	/**
	 * Groups 0 to mapGroup-1 hold the directory packs; the five groups after them are filled by
	 * createImage(String[][]) with map tiles, so at most five name rows fit.
	 */
	public static Bitmap[][] imgGroup = new Bitmap[mapGroup + 5][];
	/**
	 * MAX is both the queue size and the multiplier in image ids: id 2 * 400 + 7 = 807 names image
	 * 7 of group 2.
	 */
	private static final int MAX_MAP = 5,MAX = 400;
	
	private static int[] anthors={1, 2, 3, 3, 6, 3, 5, 5, 7};

	/**
	 * drawFrame snapshots the caller's paint here so every piece of a frame starts from the same
	 * settings before its own alpha is applied.
	 */
	static Paint savedPaint = new Paint();

	/** 绘制队列：每个槽位保存一条绘制命令 */
	public static int curIndex = 0;
	/**
	 * Count of slots queued since the last drawAll; drawObj[0..max_obj) lists them in queue order.
	 * At most MAX commands fit between two drawAll calls, since drawObj has MAX entries.
	 */
	public static short max_obj = 0;
	public static short[] drawObj = new short[MAX];
	/**
	 * The clip fields are reused by type: for shapes clipW and clipH are the size, for text clipX
	 * and clipY carry size and bold or the two outline colour halves, and for frames clipX and
	 * clipY are arrayV indexes.
	 */
	public static short[] clipX = new short[MAX];
	public static short[] clipY = new short[MAX];
	public static short[] clipW = new short[MAX];
	public static short[] clipH = new short[MAX];
	public static short[] x = new short[MAX];
	public static short[] y = new short[MAX];
	public static short[] drawLevel = new short[MAX];
	/**
	 * Holds the image id for image commands, the ARGB colour for shapes and text, and the number
	 * itself for TYPE_NUM.
	 */
	public static int[] imgIndex = new int[MAX];
	public static byte[] anchor = new byte[MAX];
	/**
	 * Holds the flip or turn mode for images, ISFILL or -1 for shapes, the flip flag for frames
	 * and perRow for TYPE_CHARS.
	 */
	public static byte[] trans = new byte[MAX];
	public static String[] str = new String[MAX];
	public static byte[] type = new byte[MAX];
	/**
	 * alpha, scale, rotate, skew and color use -1 for none; scale, rotate and skew otherwise hold
	 * an arrayV index of their parameter array.
	 */
	public static short[] alpha = new short[MAX];
	public static short[] scale = new short[MAX];
	public static short[] rotate = new short[MAX];
	public static short[] skew = new short[MAX];
	public static int[] color = new int[MAX];
	/**
	 * Payloads for the current frame only; indexes into it stay valid until drawAll empties it.
	 */
	static Vector<Object> arrayV = new Vector<Object>();
	static Random rnd = new Random();
	/** 各绘制层的起始层级值 */
	static short[] layer = {0, 1000, 1500, 2000, 3000, 4000, 5000, 6000, 7000, 8000};
	/**
	 * group[j] collects the slots whose drawLevel falls in layer j and gIndex[j] counts them; sort
	 * refills both every frame.
	 */
	static short[][] group = new short[layer.length][700];
	static short[] gIndex = new short[layer.length];

	static {
		// Puts every slot's optional transforms at the -1 sentinel before any command is queued.
		for (int i = 0; i < MAX; i++) {
			reset(i);
		}
	}
	
	/**
	 * Squared distance, with no square root taken, so compare it against a squared radius.
	 */
	static float PPDistance(float []p1,float []p2){
		return (p1[0]-p2[0])*(p1[0]-p2[0])+(p1[1]-p2[1])*(p1[1]-p2[1]);
	}
	/**
	 * Draw order is layer by layer, then ascending drawLevel within a layer. Afterwards the
	 * counters and arrayV are cleared, so each frame must queue its commands again.
	 */
	static void drawAll(Canvas c,Paint p){
		sort();
		for (int i = 0; i < group.length; i++) {
			for (int j = 0; j < gIndex[i]; j++) {
				drawMe(c,p,group[i][j]);
			}
		}
		for (int i = 0; i < gIndex.length; i++) {
			gIndex[i] = 0;
		}
		max_obj = 0;
		arrayV.removeAllElements();
	}
	/** 0~90度的正弦表，放大65536倍 */
	static final int[] SIN = {0, 1143, 2287, 3429, 4571, 5711, 6850, 7986, 9120, 10252, 11380, 12504, 13625, 14742, 15854, 16961, 18064, 19160, 20251, 21336, 22414, 23486, 24550, 25606, 26655, 27696, 28729, 29752, 30767, 31772, 32767, 33753, 34728, 35693, 36647, 37589, 38521, 39440, 40347, 41243, 42125, 42995, 43852, 44695, 45525, 46340, 47142, 47929, 48702, 49460, 50203, 50931, 51643, 52339, 53019, 53683, 54331, 54963, 55577, 56175, 56755, 57319, 57864, 58393, 58903, 59395, 59870, 60326, 60763, 61183, 61583, 61965, 62328, 62672, 62997, 63302, 63589, 63856, 64103, 64331, 64540, 64729, 64898, 65047, 65176, 65286, 65376, 65446, 65496, 65526, 65536};
	public static int fac(int x,int d){
		// Rounds to the nearest multiple of d, with halves going away from zero. fac(17, 5) is 15
		// because the remainder 2 is under half of 5. d must be nonzero.
		int sign = (x<=0?-1:1);
		int c = Math.abs(x)/d;
		return sign*((c + (Math.abs(x)%d*2 >= d ? 1:0))*d);
	}
	/**
	 * Also a squared distance, in integers.
	 */
	public static int distance(int x1,int y1,int x2, int y2) {
		return (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2);
	}
	/**
	 * Clamps to 0..100: 130 gives 100 and -5 gives 0.
	 */
	public static byte limit(int value) {
		return (byte)Math.max(0,Math.min(value, 100));
	}
	/**
	 * Takes ratio percent of value, never below zero: (250, 40) gives 100.
	 */
	public static int conversionRatio(int value,int ratio) {
		return Math.max(0,(value*ratio)/100);
	}
	
	public static int simpleFormula(int origin, int factor, int multiplier) {
		return factor * multiplier + origin;
	}
	/**
	 * Turns an anchor x into the left edge: centred anchors subtract half the width, right anchors
	 * the whole width, any other anchor keeps x. Example: x 100, w 40, HCENTER_TOP gives 80.
	 */
	private static int getX(int x, int w, int anchor) {//锚点的X逻辑坐标值
		switch (anchor) {
		case LEFT:
		case LEFT_TOP:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
			break;
		case CENTER:
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
			x -= w/2;
			break;

		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			x -= w;
			break;
		}
		return x;
	}

	/**
	 * Same for y: bottom anchors subtract the full height, vertically centred anchors half of it,
	 * and other anchors keep y as the top.
	 */
	private static int getY(int y, int h, int anchor) {//锚点的Y逻辑坐标值
		switch (anchor) {
		case LEFT_TOP:
		case HCENTER_TOP:
		case RIGHT_TOP:
		case TOP:
			break;
		case LEFT_BOTTOM:
		case HCENTER_BOTTOM:
		case RIGHT_BOTTOM:
		case BOTTOM:
			y -= h;
			break;
		case LEFT_VCENTER:
		case CENTER:
		case RIGHT_VCENTER:
		case HCENTER_VCENTER:
			y -= h/2;
			break;
		}
		return y;
	}

	/** 贴图变形*/
	public static void drawClipImage(Canvas c, Paint p,int index, int x, int y, int clipX,
			int clipY, int clipW, int clipH, byte anchor, int trans) {
		Bitmap img = getImage(index);
		// Nothing is drawn when the image is not loaded, the clip is empty, or it starts left of
		// or above the image; a clip running past the right or bottom edge is shortened to fit.
		if (img != null && clipW > 0 && clipH > 0 && clipX >= 0 && clipY >= 0) {
			if (clipX+clipW>img.getWidth()) {
				clipW = img.getWidth()-clipX;
			}
			if (clipY+clipH>img.getHeight()) {
				clipH = img.getHeight()-clipY;
			}
			// Modes 4 and up turn the piece by 90 or 270 degrees, so its on-screen width is the
			// clip height and the anchor is applied to that turned size.
			x = getX(x, trans<4 ? clipW:clipH, anchor);
			y = getY(y, trans<4 ? clipH:clipW, anchor);
			// src and dst are shared statics, overwritten on every call.
			src.set(clipX, clipY, clipX+clipW, clipY+clipH);
			dst.set(x, y, x+clipW, y+clipH);
			if (trans==TRANS_NONE) {
				c.drawBitmap(img, src, dst, p);
			}else {
				// The transform is built around the destination corner: move the origin to (x, y),
				// flip or turn, then move back, so dst keeps the same coordinates as in the plain
				// case.
				c.save();
				c.translate(x, y);
				switch (trans) {
				case TRANS_HORIZONTAL:
					c.scale(-1, 1);//水平翻转
					c.translate(-clipW, 0);//回到图片左顶点
					break;
				case TRANS_VERTICAL:
					c.scale(1, -1);//垂直翻转
					c.translate(0, -clipH);//回到图片左顶点
					break;
				case TRANS_CENTER:
					c.scale(-1, -1);//中心翻转
					c.translate(-clipW, -clipH);//回到图片左顶点
					break;
				case TRANS_ROTATE:
					c.rotate(90);//旋转90
					// After a 90 degree turn about the corner the piece would lie left of x; this
					// shift in the turned frame moves it back right by clipH.
					c.translate(0, -clipH);
					break;
				case TRANS_ROTATE_H:
					c.rotate(90);//旋转90
					c.scale(1, -1);//垂直翻转
					break;
				case TRANS_ROTATE_C:
					c.rotate(270);//旋转270
					c.translate(-clipW, 0);
					break;
				case TRANS_ROTATE_V:
					c.rotate(90);//旋转90
					c.scale(-1, 1);//水平翻转
					c.translate(-clipW, -clipH);
					break;
				}
				c.translate(-x, -y);//回到原点
				c.drawBitmap(img, src, dst, p);
				c.restore();
			}
		}
	}
	static Rect src= new Rect(), dst= new Rect();
	/**
	 * Reads every pack entry in order; entry i spans bytes from offsetArray[i-1] (0 for the first)
	 * to offsetArray[i], and its file name parsed as an integer is the slot it fills. A failure is
	 * printed and the remaining entries stay unloaded.
	 */
	public static void loadImages(int index) {
		DataInputStream dis = openFile("images/"+dirNames[index]+".pak");
		try {
			Data.openPack(dis);
			// An existing group array is kept, so images loaded earlier into other slots remain.
			if (imgGroup[index] == null) {
				int length = Data.getPackLen(Data.files);
				imgGroup[index] = new Bitmap[length];
			}
			for (int i = 0; i < Data.files.length; i++) {
				int start = i==0 ? 0:Data.offsetArray[i-1];
				int len = Data.offsetArray[i] - start;
				byte[] buffer = new byte[len];
				dis.readFully(buffer);
				Bitmap tempImage = BitmapFactory.decodeByteArray(buffer, 0, len);
				int fileIndex 	= Integer.parseInt(Data.files[i]);
				imgGroup[index][fileIndex] = tempImage;
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(dis);
		}
	}

	/**
	 * Loads only the entries named in fileNames, skipping the bytes of the others. Returns false
	 * when the pack cannot be opened, the order array is empty, or reading fails; entries decoded
	 * before a failure remain in the group.
	 */
	public static boolean loadImages(int index, String[] fileNames) {
		DataInputStream dis = openFile("images/"+dirNames[index]+ ".pak");
		if (dis == null) return false;
		try {
			Data.openPack(dis);
			if (imgGroup[index] == null) {
				int length = Data.getPackLen(Data.files);
				imgGroup[index] = new Bitmap[length];
			}
			int[] sortArray=Data.strOrder(Data.files,fileNames);
			if (sortArray.length==0) 
				return false;
			int readTo = 0;
			for (int i = 0; i < sortArray.length; i++) {
				int si = sortArray[i];
				// skip only moves forward. readTo is the offset already consumed, so entries in
				// sortArray must come in rising order.
				int gap = (si==0?0:Data.offsetArray[si-1])-readTo;
				byte[]buffer=new byte[Data.offsetArray[si] - (si==0?0:Data.offsetArray[si-1])];
				dis.skip(gap);
				dis.readFully(buffer);
				readTo = Data.offsetArray[si];
				Bitmap tempImage = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
				int fileIndex 	= Integer.parseInt(Data.files[si]);
				imgGroup[index][fileIndex] = tempImage;
			}
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(dis);
		}
		return true;
	}

	/** 从drawable资源按名称创建图片*/
	public static Bitmap createImage(String name) {
		// The drawable id is found by reflection on R.drawable; getInt ignores its argument for a
		// static field. Any lookup failure is printed and null is returned.
		try {
			int id = R.drawable.class.getDeclaredField(name).getInt(name);
			return BitmapFactory.decodeResource(GCanvas.res, id);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 从tile.pak载入地图图片组*/
	static void createImage(String[][] names) throws IOException {
		// Each distinct name is collected once across all rows, so a tile shared by several rows
		// is read and decoded only once; one array per row is allocated in the map groups after
		// mapGroup.
		Vector<String> vector = new Vector<String>();
		for (int i = 0; i < names.length; i++) {
			int length = names[i].length;
			imgGroup[mapGroup + i] = new Bitmap[length];
			for (int j = 0; j < length; j++) {
				String name = names[i][j];
				if (!vector.contains(name)) {
					vector.addElement(name);
				}
			}
		}
		String[] fileNames = new String[vector.size()];
		vector.copyInto(fileNames);
		DataInputStream dis = openFile("images/tile.pak");
		try {
			Data.openPack(dis);
			int[] sortArray = Data.strOrder(Data.files, fileNames);
			int readTo = 0;
			for (int i = 0; i < sortArray.length; i++) {
				int si = sortArray[i];
				int start = si == 0 ? 0 : Data.offsetArray[si - 1];
				byte[] buffer = new byte[Data.offsetArray[si] - start];
				// skip covers the bytes between the end of the previous read and this entry's
				// start.
				dis.skip(start - readTo);
				dis.readFully(buffer);
				Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
				// The decoded bitmap is stored into every row that lists this name.
				setMapImage(names, Data.files[sortArray[i]], bitmap);
				readTo = Data.offsetArray[si];
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(dis);
		}
	}

	/**
	 * In each row the first position holding the name gets the bitmap; break leaves only the inner
	 * loop, so later rows are still searched. Example: rows {"a","b"} and {"b"} with "b" fill
	 * [mapGroup][1] and [mapGroup+1][0].
	 */
	private static void setMapImage(String[][] names, String name, Bitmap bitmap) {
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < names[i].length; j++) {
				if (name.equals(names[i][j])) {
					imgGroup[mapGroup + i][j] = bitmap;
					break;
				}
			}
		}
	}
	
	/**
	 * Closes quietly: null is ignored and a close error is only printed.
	 */
	static void close(InputStream in) {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens an asset through the asset manager of GCanvas.res and returns null when it cannot be
	 * opened, so callers can test for that.
	 */
	public static DataInputStream openFile(String fileName) {
		InputStream is = null;
		try {
			is = GCanvas.res.getAssets().open(fileName);
			if (is == null)
				return null;
			return new DataInputStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 按层级分组，再在组内排序*/
	private static void sort() {
		// Each queued slot goes to the highest layer whose start is not above its drawLevel: level
		// 1200 lands in layer 1 (start 1000), level 8500 in layer 9. A negative level matches no
		// layer and is not drawn.
		for (int i = 0; i < max_obj; i++) {
			for (int j = (layer.length-1); j >= 0; j--) {
				if (drawLevel[drawObj[i]]>=layer[j]) {
					group[j][gIndex[j]] = drawObj[i];
					gIndex[j]++;
					break;
				}
			}
		}
		for (int i = 0; i < group.length; i++) {
			sortIngroup(group[i], gIndex[i]);
		}
	}

	/**
	 * A frame's first two shorts are its width and height; the pieces follow them.
	 */
	private static short[] getFrameSize(short[] frame) {
		return new short[]{frame[0], frame[1]};
	}
	

	/** 在屏上画一帧*/
	private static void drawFrame(Canvas c, Paint p, int index, short[][] frames, short[][] offTable, int x, int y, int frame, boolean trans) {
		// Each piece is a run of nine shorts from index 2: image block, x offset, y offset, x
		// offset for the flipped case, packed mode and angle, width, height, and the two halves of
		// an ARGB value.
		savedPaint.set(p);
		for (int i = 2; i < frames[frame].length; i+=9) {
			// A flipped frame reads its mirrored x offset from i+3 instead of i+1.
			short x_off = frames[frame][i+(trans ? 3:1)];
			short y_off = frames[frame][i+2];
			int fx = getTransMode(frames[frame][i+4]);//转换为0~7的序号
			int rotate = getAngle(frames[frame][i+4]);//旋转角度
			short width = frames[frame][i+5];
			short height = frames[frame][i+6];
			getARGB(frames[frame][i+7],frames[frame][i+8]);
			int alpha = getAlpha(frames[frame][i+7]);//透明度占ARGB最高位

			// The offTable row for the block gives the clip rectangle within the image, each value
			// read as an unsigned byte, so 0..255.
			int blockImg = frames[frame][i];
			int clip_x = bToi(offTable[blockImg][0]);
			int clip_y = bToi(offTable[blockImg][1]);
			int clip_w = bToi(offTable[blockImg][2]);
			int clip_h = bToi(offTable[blockImg][3]);
			// Turned pieces take the stored width and height swapped back so they compare with the
			// clip size.
			if(fx>=4){//旋转
				 width = frames[frame][i+6];
				 height = frames[frame][i+5];
			}
			
			
			// The canvas is saved only when the piece is rotated or resized. Scale is in percent
			// about the piece's corner: a 32 wide clip shown 48 wide gives 150.
			boolean change = (rotate!=0||width!=clip_w||height!=clip_h);
			if (change) {
				c.save();
				if (rotate!=0){
					// Rotation is about the centre of the piece.
					setRotate(c, (x+x_off+width/2), (y+y_off+height/2), rotate);
				}if (width!=clip_w||height!=clip_h) {
					int w_p = width*100/clip_w;
					int h_p = height*100/clip_h;
					setScale(c, (x+x_off), (y+y_off), w_p, h_p);
				}
			}
			if (trans) {
				// XOR with 1 swaps modes 0 and 1, 2 and 3, 4 and 5, 6 and 7.
				fx = fx^1;//参数默认为NORMAL,为水平翻转
			}
			
			// Starting again from savedPaint undoes the previous piece's alpha before this one's
			// is set.
			p.set(savedPaint);
			p.setAlpha(alpha);
			
			drawClipImage(c, p, index, (x+x_off), (y+y_off), clip_x, clip_y, clip_w, clip_h,LEFT_TOP,fx);
			if(change)c.restore();
		}
	}
	/**
	 * Queues four filled rectangles covering the screen except the clip rectangle: a full-width
	 * band above it, strips left and right of it at its height, and a full-width band below it.
	 */
	public static void drawPiercedMask(int clipX, int clipY, int clipW,
			int clipH, int argb,int depth) {
		int maxW = GCanvas.SCREEN_WIDTH;int maxH = GCanvas.SCREEN_HEIGHT;
		addRect(0, 0, maxW, clipY, true, TOP, argb, depth);
		addRect(0, clipY, clipX, clipH, true, TOP, argb, depth);
		addRect(clipX + clipW, clipY, maxW - clipX - clipW, clipH, true,
				TOP, argb, depth);
		addRect(0, clipY + clipH, maxW, maxH - clipY - clipH, true,
				TOP, argb, depth);
	}
	/**
	 * Draws at once instead of queueing. Only bottom, centred and right anchors move the corner,
	 * and RIGHT is handled like RIGHT_BOTTOM. A nonzero angle rotates about (px, py); zero or
	 * negative sizes draw nothing.
	 */
	public static void drawRect(Canvas c, Paint p, int x, int y, int w, int h, boolean isFill, byte anchor,
			int argb, int degrees, int px, int py) {
		if (w > 0 && h > 0) {
			switch (anchor) {
			case LEFT_BOTTOM:
			case BOTTOM:
				y -= h;
				break;
			case HCENTER_VCENTER:
			case CENTER:
				x -= w / 2;
				y -= h / 2;
				break;
			case RIGHT_TOP:
				x -= w;
				break;
			case RIGHT_BOTTOM:
			case RIGHT:
				x -= w;
				y -= h;
				break;
			}
			p.setColor(argb);
			p.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
			if (degrees == 0) {
				c.drawRect(x, y, x + w, y + h, p);
			} else {
				c.save();
				c.rotate(degrees, px, py);
				c.drawRect(x, y, x + w, y + h, p);
				c.restore();
			}
		}
	}
	/**
	 * Quadrant in screen coordinates where y grows downward: right and below is 4, right and above
	 * 1, left and above 2, left and below 3. A point on an axis counts as left or above.
	 */
	static byte getQuadrant(int cenx, int ceny, int nowx, int nowy) {
		if (nowx > cenx) {
			if (nowy > ceny) {
				return 4;
			}
			return 1;
		}
		if (nowy > ceny) {
			return 3;
		}
		return 2;
	}
	/** 为了控制负数旋转角度的麻烦:   转换为0-360的正角度*/
	public static int getRotate(int angle) {
		// Adding 3600 first keeps the remainder non-negative for angles down to -3600: -30 gives
		// 330.
		return Math.abs((angle+3600)%360);
	}
	/**
	 * Bits 12 to 14 of a frame's mode word hold the transform mode 0..7; getAngle reads bits 0 to
	 * 11 of the same word.
	 */
	public static int getTransMode(short fram) {
		return (fram&0x7000)>>>12;
	}
	/**
	 * Maps a tag letter from getChangeString to an ARGB int; any unlisted letter gets the last
	 * value.
	 */
	public static int getColor(char id) {
		switch (id) {
		case 'A':
		case 'T':
			return -1;
		case 'B':
			return -65536;
		case 'C':
			return -37096;
		case 'G':
			return -16711936;
		case 'W':
			return -1644294;
		case 'Y':
			return -597859;
		}
		return -9568260;
	}
	/** 拆分带#颜色标记的字符串：cs[0]为字符，cs[1]为对应颜色标记*/
	public static void getChangeString(String s, char[][] cs) {
		// Each '#' and the letter after it are left out of the output, hence 2 per '#'. Example:
		// "a#Bbc" yields characters "abc" with tags "ABB", text before any tag getting 'A'. A '#'
		// must not be the last character.
		int length = s.length();
		int count = length;
		for (int i = 0; i < length; i++) {
			if (s.charAt(i) == '#') {
				count -= 2;
			}
		}
		cs[0] = new char[count];
		cs[1] = new char[count];
		int index = 0;
		char colorId = 'A';
		for (int i = 0; i < length; i++) {
			char ch = s.charAt(i);
			if (ch == '#') {
				i++;
				colorId = s.charAt(i);
			} else {
				cs[0][index] = ch;
				cs[1][index] = colorId;
				index++;
			}
		}
	}
	/**
	 * Copies each string into its own char array, one row per string.
	 */
	public static char[][] changeString(String[] strs) {
		int length = strs.length;
		char[][] cs = new char[length][];
		for (int i = 0; i < length; i++) {
			cs[i] = new char[strs[i].length()];
			for (int j = 0; j < cs[i].length; j++) {
				cs[i][j] = strs[i].charAt(j);
			}
		}
		return cs;
	}
	/**
	 * Tests one bit of flags chosen by index: 0 tests bit 2, 1 bit 4, 2 bit 0, 3 bit 5, 4 bit 1, 5
	 * bit 3; any other index gives false.
	 */
	private static boolean checkAnthor(int flags, int index) {
		boolean z = true;
		switch (index) {
		case 0:
			if ((flags >> 2 & 1) != 1) {
				z = false;
			}
			break;
		case 1:
			if ((flags >> 4 & 1) != 1) {
				z = false;
			}
			break;
		case 2:
			if ((flags & 1) != 1) {
				z = false;
			}
			break;
		case 3:
			if ((flags >> 5 & 1) != 1) {
				z = false;
			}
			break;
		case 4:
			if ((flags >> 1 & 1) != 1) {
				z = false;
			}
			break;
		case 5:
			if ((flags >> 3 & 1) != 1) {
				z = false;
			}
			break;
		default:
			z = false;
			break;
		}
		return z;
	}
	/**
	 * Encodes the fill flag for the trans field: ISFILL for fill, -1 for outline, and drawMe
	 * compares trans with ISFILL.
	 */
	private static byte getIsFill(boolean isF) {
		if (isF) {
			return ISFILL;
		}
		return -1;
	}
	/**
	 * Uses cos(a) = sin(a + 90) in pieces, scaled by 65536 like sin, so cos(60) is SIN[30] =
	 * 32767.
	 */
	public static int cos(int a) {
		if (a<=90) {
			return sin(90-a);
		}
		if (a<=180) {
			return -sin(a-90);
		}
		if (a<=270) {
			return -sin(270-a);
		}
		return sin(a-270);
	}
	/**
	 * Folds the angle into 0..359, then into 0..90 by the symmetry of each quadrant: sin(210) =
	 * -SIN[30] = -32767.
	 */
	public static int sin(int a) {
		a = (a+3600)%360;
		if (a<=90) {
			return SIN[a];
		}
		if (a<=180) {
			return SIN[180-a];
		}
		if (a<=270) {
			return -SIN[a-180];
		}
		return -SIN[360-a];
	}
	/**
	 * Takes the smallest table angle i whose value reaches |x|, with x on the same 65536 scale,
	 * then places it by the signs of qd and qd2. For x 32767, i is 30 and the result is 30, 330,
	 * 150 or 210. A qd2 of zero, or |x| above 65536, returns 0.
	 */
	public static int arcsin(int x,int qd,int qd2) {
		x = x < 0 ? -x : x;
		for (int i = 0; i < SIN.length; i++) {
			if(x<=SIN[i]){
				if(qd>0&&qd2<0){
					return i;
				}if(qd>0&&qd2>0){
					return 360-i;
				}if(qd<=0&&qd2<0){
					return 180-i;
				}if(qd<=0&&qd2>0){
					return 180+i;
				}
			}
		}
		return 0;
	}
	public static int getARGB(short highHalf, short lowHalf){//将两个short合并为ARGB
		int b = highHalf;
		// highHalf supplies the high 16 bits, read as unsigned, and lowHalf the low 16.
		if(highHalf<0)b+=65536;
		return (b<<=16)|lowHalf&0xffff;
	}
	/**
	 * Bits 8 to 15 of the high ARGB half, which are the alpha byte.
	 */
	public static int getAlpha(short fram){
		return (fram&0xff00)>>>8;
	}
	public static int getAngle(short fram) {
		return fram&0xfff;
	}
	/**
	 * True when bit number type of ops is set; setProperties sets that same bit.
	 */
	public static boolean getProperties(short ops, byte type) {
		return ((ops&(1<<type))==(1<<type))&&true;
	}
	public short setProperties(short ops, int type) {
		return (short)(ops|(1<<type));
	}

	/**
	 * Stable insertion sort by drawLevel: a slot moves back only past strictly higher levels, so
	 * equal levels keep their queue order.
	 */
	private static void sortIngroup(short[] group, int len) {
		for (int i = 1; i < len; i++) {
			if (drawLevel[group[i]]<drawLevel[group[i - 1]]) {
				short t = group[i];
				int j=i-1;
				do {
					group[j+1]=group[j];
				} while (--j >= 0 && drawLevel[t]<drawLevel[group[j]]);
				group[j + 1]=t;
			}
		}
	}
	/**
	 * Reads a signed byte as unsigned: -1 gives 255.
	 */
	public static int bToi(int b) {
		return (b<0?(b+256):b);
	}
	/** 从打包的动作数据中取出指定字段*/
	static int getMotionValue(byte[] buffer, int type) {
		// Record layout: byte 0 is the id; byte 1 holds the transform in bits 0-1 and the delay in
		// bits 2-7; bytes 2 to 6 form a 40-bit value with four 10-bit offsets, left in the top
		// field, then right, top and bottom.
		int re;
		switch (type) {
		case MOTION_ID:
			re = buffer[0];
			re = bToi(re);
			break;
		case MOTION_TRANS:
			re = buffer[1];
			re = re & 0x3; // 11
			break;
		case MOTION_OFF_TOP:
		case MOTION_OFF_BOTTOM:
		case MOTION_OFF_LEFT:
		case MOTION_OFF_RIGHT:
			long lon = bToi(buffer[2]);
			lon = (lon << 32) | (((long) bToi(buffer[3]) << 24));
			lon = lon | ((bToi(buffer[4]) << 16));
			lon = lon | ((bToi(buffer[5]) << 8));
			lon = lon | (bToi(buffer[6]));

			// Shift is 30 for left, 20 for right, 10 for top and 0 for bottom; ten bits are kept
			// after it.
			lon = (lon >> (30 - (type - MOTION_OFF_LEFT) * 10));
			re = (int) (lon & 1023); // 11 1111 1111
			// Fields are sign and magnitude, not two's complement: bit 9 is the sign, so 0x205
			// gives -5.
			if ((re & 512) != 0) { // 0010 0000 0000
				re = -(re & 511); // 不是直接对512取补数  // 0001 1111 1111 对512取负
			} else {
				re = re & 511; // 0001 1111 1111
			}
			break;
		case MOTION_DELAY:
			// Delay is six bits in sign-and-magnitude form, bit 5 the sign and bits 0-4 the size,
			// so -31..31.
			int bits = (buffer[1] >> 2) & 63; // 11 1111
			re = bits & 31; // 00 0001 1111
			if ((bits >> 5 & 1) != 0) { // 10 0000
				re = -re;
			}
			break;
		default:
			System.out.println("getMotionValue error!");
			// An unknown field prints a message and yields Integer.MAX_VALUE.
			return Integer.MAX_VALUE;
		}
		return re;
	}
	public static int getDirId(short re){
		// Bits 10 to 15 of a tile word; the mask removes the sign bits that >> shifts in.
		re = (short)((re>>10)&63); // 11 1111
		return re;
	}
	public static int getTileId(short re){
		// Low ten bits, 0..1023.
		re = (short)(re&1023); // 11 1111 1111
		return re;
	}

	/** 提供一次画布旋转*/
	public static void setRotate(int x, int y, int angle) {
		// Must be called just before the add method it applies to, since it writes slot curIndex,
		// which the next setDrawData fills. The centre is in map coordinates; drawMe subtracts
		// Map.setOffX and Map.setOffY.
		rotate[curIndex] = (short) addArray(new short[] {
				(short) x, (short) y, (short) angle });
	}
	/**
	 * Rotates about (x, y) by moving the origin there, turning, and moving back.
	 */
	public static void setRotate(Canvas c,int x, int y, int rotate) {
		c.translate(x, y);
		c.rotate(rotate);
		c.translate(-x, -y);
	}
	/** 提供一次画布颜色变换*/
	public static void setColor(int c) {
		// Like setRotate, it attaches to the next queued command, and drawMe clears it once
		// applied.
		color[curIndex] = c;
	}
	/**
	 * value 0 turns the paint gray by removing saturation; any other value multiplies red, green,
	 * blue and alpha by its bytes over 255, so 0xFF808080 roughly halves each colour channel.
	 */
	public static void changeColor(Paint p, int value) {
		int a = (value>>24)&0xff;
		int r = (value&0xff0000)>>16;
		int g = (value&0xff00)>>8;
		int b = value&0xff;
		cm.reset();
		if (value==0) {
			cm.setSaturation(0);
		}else{
			cm.setScale(r/255f, g/255f, b/255f,a/255f);
		}
		p.setColorFilter(new ColorMatrixColorFilter(cm));
	}
	/** 提供一次画布透明度变换*/
	public static void setAlpha(int alpha) {//value 属于[0,100]
		// 100 is full opacity, so it stays at the -1 sentinel and drawMe leaves the paint alone.
		if(alpha != 100){
			Tools.alpha[Tools.curIndex] = (short)alpha;
		}
	}
	public static void setAlpha(Paint p,int alpha) {
		// Percent to 0..255: 50 gives 127.
		p.setAlpha(alpha*255/100);
	}
	static RectF rectf=new RectF();
	private static ColorMatrix cm = new ColorMatrix();
	public static void setClip(Canvas c,int x,int y,int w,int h) {
		c.clipRect(x, y, x+w, y+h);
	}
	private static void setIndex() {
		// Records the filled slot in drawObj and advances curIndex, wrapping to 0 after MAX-1 so
		// slots are reused across frames.
		drawObj[max_obj++] = (short) curIndex;
		curIndex++;
		if (curIndex == MAX) {
			curIndex = 0;
		}
	}
	/** 在当前槽位写入一条绘制命令*/
	private static void setDrawData(byte drawType, int dx, int dy, int cx, int cy, int cw, int ch, int level,
			int index, byte anchorType, int transType, String text) {
		// Overwrites every shared field of the slot but leaves any transform set earlier for it in
		// place.
		type[curIndex] = drawType;
		clipX[curIndex] = (short) cx;
		clipY[curIndex] = (short) cy;
		clipW[curIndex] = (short) cw;
		clipH[curIndex] = (short) ch;
		x[curIndex] = (short) dx;
		y[curIndex] = (short) dy;
		drawLevel[curIndex] = (short) level;
		imgIndex[curIndex] = index;
		anchor[curIndex] = anchorType;
		trans[curIndex] = (byte) transType;
		str[curIndex] = text;
		setIndex();
	}
	public static void restore(int depth) {
		// drawMe's TYPE_CLIP saves the canvas and this restores it, so the levels of the pair
		// decide which commands between them are clipped.
		setDrawData(TYPE_RESTORE_CLIP, 0, 0, 0, 0, 0, 0, depth, 0, LEFT_TOP, 0, null);
	}
	public static void setScale(int x, int y, int w, int h) {
		// w and h are percents: 50, 50 halves the size about (x, y).
		scale[curIndex] = (short) addArray(new short[] {
				(short) x, (short) y, (short) w, (short) h });
	}
	public static void setScale(Canvas c,int x, int y, int w, int h) {
		c.translate(x, y);
		c.scale(w/100f, h/100f);
		c.translate(-x, -y);
	}
	public static void setSkew(int x, int y,int w, int h) {
		// w and h are skew factors in hundredths.
		skew[curIndex] = (short) addArray(new short[] {
				(short) x, (short) y, (short) w, (short) h });
	}
	public static void setSkew(Canvas c,int x, int y,int w, int h) {
		c.translate(x, y);
		c.skew(w/100f, h/100f);
		c.translate(-x, -y);
	}
	public static void reset(int i) {
		// Puts a slot's optional transforms back to their -1 sentinels.
		alpha[i] = -1;
		rotate[i] = -1;
		scale[i] = -1;
		skew[i] = -1;
		color[i] = -1;
	}
	public static void drawArc(Canvas c,Paint p){
	}
	/** 画字符串*/
	public static void drawColorString(Canvas c, Paint p, String str, int rx, int ry,
			byte anchor, int color) {
		// drawText takes a baseline, so the top found from the anchor is moved down by the text
		// size.
		int w = (int)p.measureText(str);
		int h = (int)p.getTextSize();
		int x = getX(rx,w,anchor);
		int y = getY(ry,h,anchor);
		p.setColor(color);
		c.drawText(str,x,y+h,p);
	}
	/**
	 * Counts decimal digits of a positive value: 305 gives 3; zero and negatives give 0.
	 */
	public static int getDigitCounter(int value){
		  int digits = 0;
			while(value>0){
				 value/=10;
				 digits++;
			}
		return digits;
	}
	private static Bitmap getImage(int index){
		// Splits a combined id: 807 gives group 2, image 7.
		int num = MAX;
		return getImage(index/num, index%num);
	}
	public static Bitmap getImage(int groupID, int imgID) {
		// Prints and returns null when the group or image is not loaded; addImage and addGridImage
		// call methods on the result directly.
		if (imgGroup[groupID] != null && imgGroup[groupID][imgID] != null) {
			return imgGroup[groupID][imgID];
		}
		System.out.println("no image:  " + groupID + " , " + imgID);
		return null;
	}
	/**
	 * Replays one slot. Colour and alpha go to the paint; scale, rotate and skew go to the canvas,
	 * in that order, inside a save that is restored at the end.
	 */
	public static void drawMe(Canvas c, Paint p, int i) {
		p.reset();
		short x = Tools.x[i];
		short y = Tools.y[i];
		// Frames also take the save path, which turns on antialiasing and bitmap filtering for
		// their pieces.
		boolean change = (type[i]==TYPE_FRAME||rotate[i]!=-1||skew[i]!=-1||scale[i]!=-1);
		
		if (change) {
			c.save();
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
		}
		// Colour and alpha are cleared as soon as applied, as they only touch the paint that
		// p.reset() wipes for the next slot.
		if (color[i]!=-1) {
			changeColor(p, color[i]);
			color[i] = -1;
		}
		if (alpha[i]!=-1) {
			setAlpha(p, alpha[i]);
			alpha[i] = -1;
		}
		if (scale[i]!=-1) {
			short[] pc = (short[]) arrayV.elementAt(scale[i]);
			// Transform centres are queued in map coordinates and shifted by the current map
			// offset here.
			setScale(c,pc[0]-Map.setOffX , pc[1]-Map.setOffY ,pc[2],pc[3]);
		}
		if (rotate[i]!=-1) {
			short[] pc = (short[]) arrayV.elementAt(rotate[i]);
			setRotate(c,pc[0]-Map.setOffX , pc[1]-Map.setOffY,pc[2]);
		}
		if (skew[i]!=-1) {
			short[] pc = (short[]) arrayV.elementAt(skew[i]);
			setSkew(c,pc[0]-Map.setOffX , pc[1]-Map.setOffY,pc[2],pc[3]);
		}
		switch (type[i]) {
		case TYPE_ROUND_RECT: {
			short rx = clipX[i];
			short ry = clipY[i];
			short w = clipW[i];
			short h = clipH[i];
			int left = getX(x, w, anchor[i]);
			int top = getY(y, h, anchor[i]);
			rectf.set(left, top, left + w, top + h);
			// For shapes imgIndex is the ARGB colour and clipX, clipY are the corner radii.
			p.setColor(imgIndex[i]);
			p.setStyle(trans[i]==ISFILL?Paint.Style.FILL:Paint.Style.STROKE);
			c.drawRoundRect(rectf, rx, ry, p);
		}
		break;

		case TYPE_RECT: {
			short w = clipW[i];
			short h = clipH[i];
			int left = getX(x, w, anchor[i]);
			int top = getY(y, h, anchor[i]);
			p.setColor(imgIndex[i]);
			p.setStyle(trans[i]==ISFILL?Paint.Style.FILL:Paint.Style.STROKE);
			c.drawRect(left, top, left + w, top + h, p);
		}
		break;

		case TYPE_FRAME: {
			// clipX and clipY are arrayV indexes of the frame table and offset table; clipW is the
			// frame number.
			short [][] frames = (short[][]) arrayV.elementAt(clipX[i]);
			short [][] offTable = (short[][]) arrayV.elementAt(clipY[i]);
			short frame = clipW[i];
			boolean trans = Tools.trans[i] == 1 ? true : false;
			short[] size = getFrameSize(frames[frame]);
			int left = getX(x, size[0], anchor[i]);
			int top = getY(y, size[1], anchor[i]);
			drawFrame(c, p, imgIndex[i], frames, offTable, left, top, frame, trans);
		}
		break;

		case TYPE_ARC: {
			p.setColor(imgIndex[i]);
			short startAngle = clipX[i];
			short sweepAngle = clipY[i];
			short width = clipW[i];
			short height = clipH[i];
			int left = getX(x, width, anchor[i]);
			int top = getY(y, height, anchor[i]);
			rectf=new RectF(left, top, left + width, top + height);
			p.setStyle(trans[i]==ISFILL?Paint.Style.FILL:Paint.Style.STROKE);
			// useCenter true draws a pie slice from startAngle across sweepAngle degrees.
			c.drawArc(rectf, startAngle, sweepAngle,true, p);
		}
		break;
		case TYPE_NUM:
			// imgIndex is the number, clipX the digit image id, clipW the gap and clipH the column
			// count.
			drawNum(c, p, imgIndex[i], clipX[i], x, y, clipW[i], clipH[i], anchor[i]);
			break;
		case TYPE_COL_STRING: {
			int yShift = 0;
			// A vertically centred anchor moves the text down by half of GCanvas.strHeight.
			if (anchor[i] == HCENTER_VCENTER) {
				yShift = GCanvas.strHeight/2;
			}
			int wrx = clipX[i];
			int wry = clipY[i];
			// The outline colour is rebuilt from clipX as the high 16 bits and clipY as the low
			// 16; four copies offset by one pixel form the outline and the last draw puts the main
			// colour on top.
			int wColor = wrx << 16 | wry & 0xffff;
			drawColorString(c, p, str[i], x - 1, y + yShift, anchor[i], wColor);
			drawColorString(c, p, str[i], x + 1, y + yShift, anchor[i], wColor);
			drawColorString(c, p, str[i], x, y + yShift - 1, anchor[i], wColor);
			drawColorString(c, p, str[i], x, y + yShift + 1, anchor[i], wColor);
			drawColorString(c, p, str[i], x, y + yShift, anchor[i],imgIndex[i]);
			// The reference to the string is dropped once drawn.
			str[i] = null;
		}
		break;

		case TYPE_STRING: {
			// Size defaults to 22 unless clipX gives one; a nonzero clipY selects the bold
			// typeface.
			p.setTextSize(22);
			int w=clipX[i];
			if(w!=0){
				p.setTextSize(w);
			}
			if (clipY[i]!=0) {//加粗
				p.setTypeface(Typeface.DEFAULT_BOLD);
			}
			p.setFlags(Paint.ANTI_ALIAS_FLAG);
			drawColorString(c, p, str[i], x, y, anchor[i], imgIndex[i]);
			str[i] = null;
		}
		break;

		case TYPE_IMG: {
			drawClipImage(c, p, imgIndex[i], x, y, clipX[i], clipY[i], clipW[i], clipH[i],anchor[i], trans[i]);
		}
		break;

		case TYPE_LINE: {
			// Only the end point is shifted by the map offset; the start point is used as queued.
			int x2 = clipW[i] - Map.setOffX;
			int y2 = clipH[i] - Map.setOffY;
			p.setColor(imgIndex[i]);
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			c.drawLine(x, y, x2, y2, p);
		}
		break;

		case TYPE_CHARS: {
			char[] c2 = (char[]) arrayV.elementAt(imgIndex[i]);
			int anthor = anchor[i] < anthors.length ? anthors[anchor[i]] : anchor[i];
			int w = clipW[i];
			int h = clipH[i];
			int from = clipX[i];
			int to = clipY[i];
			// trans holds perRow: -1 lays characters left to right and starts a new row at each
			// backslash; otherwise rows of perRow characters are centred on x.
			int perRow = trans[i];
			int textSpace = Math.min(c2.length, perRow) * w - (w-GCanvas.strHeight);
			int Row = 0,Column = 0;
			p.setColor(imgIndex[i]);
			p.setTextSize(18);
			for (int j = from; j < to; j++) {
				p.setColor(-1);
				if (perRow==-1) {
					if (c2[j]=='\\') {
						Row++;Column = 0;
					}else{
						c.drawText(String.valueOf(c2[j]), x+Column*w, y+Row*h,p);
						Column++;
					}
				}else{
					p.setTextAlign(Paint.Align.CENTER);
					// For from 0 this reduces to x + column * w - min(to, perRow) * w / 2, with
					// column the position within the row, and y + row * h.
					c.drawText(new StringBuilder(String.valueOf(c2[j])).toString(), 
							(x+j*w + -(to>=perRow?perRow:(short)to)*w/2) +-((j-from)/perRow*w*perRow),
					y+(j-from)/perRow*h, p);
				}
			}
		}
		break;
		
		/**以下为独立图元，不与原点在同一坐标计算*/
		case TYPE_CLIP: {
			c.save();
			// REPLACE makes this rectangle the whole clip, ignoring any clip already in force; a
			// later TYPE_RESTORE_CLIP slot undoes the save.
			c.clipRect(x, y, x+clipW[i], y+clipH[i],Region.Op.REPLACE);
		}
		break;
		case TYPE_RESTORE_CLIP: {
			c.restore();
		}
		break;
		}

		if (change) {
			// reset puts rotate, scale and skew back to -1 so the slot starts clean when curIndex
			// wraps round to it.
			reset(i);
			c.restore();
		}
	}
	/** 用数字图片画数字，图片横向等分为cols格*/
	private static void drawNum(Canvas c, Paint p, int num, int imgId, int x, int y, int space, int cols, byte anchor) {
		// Digits are stored least significant first, and the do loop gives 0 a single digit. Digit
		// d is cut from column d of the strip, each column wid pixels wide.
		int counts = 0;
		int[] nums = new int[10];
		do {
			nums[counts] = num % 10;
			num /= 10;
			counts++;
		} while (num > 0);
		int wid = getImage(imgId).getWidth() / cols;//切割宽
		int hgt = getImage(imgId).getHeight();
		switch (anchor) {
		case LEFT_TOP:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
		case TOP:
			// Left anchors draw from the most significant digit rightward, stepping wid + space.
			for (int j = counts - 1; j >= 0; j--) {
				drawClipImage(c, p, imgId, x, y, nums[j] * wid, 0, wid, hgt, anchor, TRANS_NONE);
				x += space + wid;
			}
			break;
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
		case CENTER: {
			// Centred numbers start half the total step span left of x: 3 digits 20 wide with gap
			// 2 start at x - 22.
			int startX = x - (wid + space) * (counts - 1) / 2;
			for (int j = counts - 1; j >= 0; j--) {
				drawClipImage(c, p, imgId, startX, y, nums[j] * wid, 0, wid, hgt, anchor, TRANS_NONE);
				startX += space + wid;
			}
		}
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			// Right anchors draw from the last digit leftward.
			for (int j = 0; j <= counts - 1; j++) {
				drawClipImage(c, p, imgId, x, y, nums[j] * wid, 0, wid, hgt, anchor, TRANS_NONE);
				x -= space + wid;
			}
			break;
		}
	}
	public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Both rectangles have y as their bottom edge, so top is y - h. Edges that only touch do
		// not count as overlapping.
		int top1 = y1 - h1;
		int top2 = y2 - h2;
		return (x1 < x2 + w2) && (x2 < x1 + w1) && top1 < top2 + h2 && top2 < top1 + h1;
	}
	public static boolean hit(int x, int y, int rx, int ry, int rw, int rh) {
		// Point in rectangle, edges included.
		return x >= rx && x <= rx + rw && y >= ry && y <= ry + rh;
	}
	public static boolean inArea(int[] rect, int[] point) {
		// rect is {x, y, w, h}; points on the edge count as outside.
		return point[0] > rect[0] && point[0] < rect[0] + rect[2] && point[1] > rect[1] && point[1] < rect[1] + rect[3];
	}
	/** 矩形的四角或中心是否落在圆内，circle为{x, y, r}*/
	public static boolean rectAndCircle(int[] rect, int[] circle) {
		// A point exactly on the circle does not count, and a circle that lies inside the
		// rectangle without reaching any of the five points gives false.
		int[][] points = {{rect[0], rect[1]}, {rect[0] + rect[2], rect[1]}, {rect[0], rect[1] + rect[3]},
				{rect[0] + rect[2], rect[1] + rect[3]}, {rect[0] + rect[2] / 2, rect[1] + rect[3] / 2}};
		for (int i = 0; i < points.length; i++) {
			if ((circle[0] - points[i][0]) * (circle[0] - points[i][0])
					+ (circle[1] - points[i][1]) * (circle[1] - points[i][1]) < circle[2] * circle[2]) {
				return true;
			}
		}
		return false;
	}
	/**
	 * x to the power y by repeated multiplication; y of 0 or less gives 1.
	 */
	static int power(int x, int y){
		int n = 1;
		 for(int i=0;i<y;i++){
			 n*=x;
		 }
		return n;
	}
	/** 牛顿迭代开方，结果放大100倍*/
	public static final long sqrt(long value) {
		// The result is the root times 100, so sqrt(2) is 141. Newton steps start at the scaled
		// value, which is never below its root, and stop once the estimate stops falling.
		long result = 0L;
		if (value > 0L) {
			// value * 10000 must fit in a long, so value must stay below about 9.2e14.
			long scaled = value * 10000L;
			long next = scaled;
			do {
				result = next;
				next = (scaled / next + next) / 2L;
			} while (next < result);
		}
		return result;
	}
	public static int nextInt(int max) {
		// Result lies in 0..max inclusive.
		return Math.abs(rnd.nextInt()) % (max + 1);
	}
	public static int nextInt(int min, int max) {
		// Result lies in min..max inclusive, in either order; equal bounds return min without
		// drawing a number.
		if (min != max) {
			if (min > max) {
				int temp = min;
				min = max;
				max = temp;
			}
			min += Math.abs(rnd.nextInt()) % (max - min + 1);
		}
		return min;
	}
	public static boolean percent(int value) {
		// True with probability value percent: 30 is true for draws 0..29.
		return nextInt(0, 99) < value;
	}

	public static void addRect(int rx, int ry, int w, int h, boolean isFill,
			byte anchor, int argb, int level) {
		// isDraw returns true for every input, so the rectangle is always queued with its colour
		// in imgIndex and fill flag in trans.
		if (isDraw(rx,ry,w,h,anchor)){
			setDrawData(TYPE_RECT, rx, ry, 0, 0, w, h, level, argb,anchor, getIsFill(isFill),null);
		}
	}
	public static void addRoundRect(int rx, int ry, int w, int h, int rxv,int ryv,
			boolean isFill, byte anchor, int argb, int level) {
		if (isDraw(rx,ry,w,h,anchor)) {
			setDrawData(TYPE_ROUND_RECT, rx, ry, rxv, ryv, w, h, level, argb,anchor, getIsFill(isFill),null);	
		}
	}

	public static void addARC(int rx, int ry, int w, int h,
			int startAngle, int sweepAngle, boolean isFill, byte anchor, int argb, int level) {
		if (isDraw(rx,ry, w, h, anchor)){
			setDrawData(TYPE_ARC, rx, ry, startAngle, sweepAngle, w, h, level,
					argb,anchor, getIsFill(isFill),null);		
		}

	}
	public static void addClip(int x, int y, int w, int h, int level) {
		// Pair with restore at a level that sorts after this one; commands sorted between the two
		// are clipped.
		setDrawData(TYPE_CLIP, x, y, 0, 0, w, h, level, 0, LEFT_TOP, 0, null);
	}
	public static final boolean isDraw(int x, int y, int w, int h, byte anchor) {
		return true;
	}
	
	public static void addNum(int num, int offIndex,int offI, int x, int y, int w,int h, byte anchor,int level) {
		// w is stored as the column count (clipH) and h as the gap between digits (clipW),
		// matching how drawMe passes them to drawNum.
		setDrawData(TYPE_NUM, x, y,offIndex*MAX+offI, 0, h, w,level,num,anchor, 0,null);
	}
	public static void addString(String textString, int x, int y, byte anchor, int color, int level) {
		setDrawData(TYPE_STRING, x, y,  0, 0, 0, 0, level, color, anchor, 0,textString);	
	}
	public static void addString(String textString, int x, int y, byte anchor, int sizeW, int bold, int color, int level) {
		setDrawData(TYPE_STRING, x, y,  sizeW, bold, 0, 0, level, color, anchor, 0,textString);	
	}
	public static void addColorString(String textString, int x, int y, byte anchor, int outlineColor, int color, int level) {
		// The outline colour is split into high and low 16-bit halves because the clip fields are
		// shorts.
		setDrawData(TYPE_COL_STRING, x, y, (short) (outlineColor >> 16 & 0xffff), (short) (outlineColor & 0xffff),
				0, 0, level, color, anchor, 0,textString);	
	}
	private static int addArray(Object obj) {
		// Returns the new element's index, which callers store in a short field.
		Tools.arrayV.addElement(obj);
		return arrayV.size() - 1;
	}
	public static void addChars(char []chars, int x, int y, int w, int h, int from, int to, int perRow, byte anchor, int level) {
		// from and to pick the character range; perRow travels in trans, which is a byte.
		setDrawData(TYPE_CHARS, x, y,  from, to, w, h, level, addArray(chars), anchor, perRow,null);	
	}
	public static void addChars(char []chars, int x, int y, int w, int h, int counts, byte anchor,int level) {
		int index=addArray(chars);
		// Draws every character, with counts as the row length.
		setDrawData(TYPE_CHARS, x, y,  0, chars.length, w, h, level, index , anchor, counts,null);
	}
	public static void addFrame(int index, int imgId,short[][] frames,short[][] offTables, int x, int y, int frame, boolean useTransX, byte anchor, int depth) {
		// Both tables go into arrayV; the image id is index * MAX + imgId, and useTransX becomes 1
		// or 0 in trans.
		setDrawData(TYPE_FRAME, x, y,  addArray(frames), addArray(offTables), frame, 0, depth, index * MAX
				+ imgId, anchor, useTransX?1:0,null);
	}

	public static void addLine(int x1, int y1, int w, int h,byte anchor, int argb,int level) {
		setDrawData(TYPE_LINE, x1, y1, 0, 0, w, h, level, argb,anchor , 0,null);
	}
	public static void addMesh(int index, int frame, int x1, int y1,float[] vertices,int length,int[]vertsColor,int meshData,int level) {
		setDrawData(TYPE_MESH, x1, y1, addArray(vertices), length, addArray(vertsColor), meshData, level, (index * MAX
				+ frame),LEFT_TOP, 0,null);
	}
	public static void addPane(int index, int frame, int x2, int y2, int w,int h,boolean isFill, int level) {
		setDrawData(TYPE_PANE, x2, y2, 0, 0, w, h, level, index * MAX+ frame,LEFT_TOP, getIsFill(isFill),null);
	}
	/** 添加整张图片*/
	public static void addImage(int index, int frame, int x, int y, byte anchor, byte trans, int depth) {
		int imgId = index * MAX + frame;
		// The image must already be loaded, since its size is read now from the getImage result.
		int w = getImage(imgId).getWidth();
		int h = getImage(imgId).getHeight();
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_IMG, x, y, 0, 0, w, h, depth, imgId, anchor, trans, null);
		}
	}
	public static void addImage(int index, int frame, int x, int y, int clipX,
			int clipY, int w, int h, byte anchor, byte trans, int depth) {
		int imgId = index * MAX + frame;
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_IMG, x, y, clipX, clipY, w, h, depth, imgId, anchor, trans, null);
		}
	}
	public static void addImage(int index, int frame, int x, int y, byte[] mask, byte anchor, byte trans, int depth) {
		int imgId = index * MAX + frame;
		// Mask bytes are read as unsigned, 0..255.
		int clipX = bToi(mask[0]);
		int clipY = bToi(mask[1]);
		int w = bToi(mask[2]);
		int h = bToi(mask[3]);
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_IMG, x, y, clipX, clipY, w, h, depth, imgId, anchor, trans, null);
		}
	}
	public static void addImage(int index, int frame, int x, int y, int[] mask, byte anchor, byte trans, int depth) {
		int imgId = index * MAX + frame;
		int clipX = mask[0];
		int clipY = mask[1];
		int w = mask[2];
		int h = mask[3];
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_IMG, x, y, clipX, clipY, w, h, depth, imgId, anchor, trans, null);
		}
	}
	public static void addImage(int index, int frame, int x, int y, short[] mask, byte anchor, byte trans, int depth) {
		int imgId = index * MAX + frame;
		short clipX = mask[0];
		short clipY = mask[1];
		short w = mask[2];
		short h = mask[3];
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_IMG, x, y, clipX, clipY, w, h, depth, imgId, anchor, trans, null);
		}
	}
	/** 把图片按cols×rows等分，取第(col,row)格*/
	public static void addGridImage(int index, int frame, int x, int y, int cols, int rows, int col, int row,
			byte anchor, byte trans, int depth) {
		int imgId = index * MAX + frame;
		int width = getImage(imgId).getWidth();
		int height = getImage(imgId).getHeight();
		// Example: a 200 by 100 image with 4 columns and 2 rows gives 50 by 50 cells, and cell (1,
		// 1) clips from (50, 50).
		int w = width / cols;
		int h = height / rows;
		int clipX = w * col;
		int clipY = h * row;
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_IMG, x, y, clipX, clipY, w, h, depth, imgId, anchor, trans, null);
		}
	}
	/** 从图片组卸载图片*/
	public static void removeImage(int groupID, int imgID){
		// The group must be loaded and imgID below its length, or only a log line is written; the
		// bitmap is recycled before its slot is cleared.
		if (groupID<imgGroup.length&&imgID<imgGroup[groupID].length) {
			if(imgGroup[groupID][imgID]!=null){
				imgGroup[groupID][imgID].recycle();
				imgGroup[groupID][imgID]=null;
			}
		}else{
			Log.v("removeImage","removeImage error!");
		}
	}
	/** 卸载图片组*/
	public static void removeImageGroup(int groupID){
		// Recycles every bitmap in the group, then drops the array so loadImages allocates it
		// anew.
		if (imgGroup[groupID]!=null) {
			int l = imgGroup[groupID].length;
			for (int j = 0; j < l; j++) {
				if (imgGroup[groupID][j] != null) {
					imgGroup[groupID][j].recycle();
				}
			}
			imgGroup[groupID] = null;
		}
	}
	/** 卸载所有图片组*/
	public static void removeAllImage(){
		// Drops every group reference, the map groups included, without calling recycle.
		for (int i = 0; i < imgGroup.length; i++) {
			imgGroup[i]=null;
		}
	}
}
