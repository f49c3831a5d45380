/*
 * Holds one scrolling level backdrop in static fields. initMapData reads the map settings from
 * script values, and getMapData then overrides the background set, music, mirroring and loop width
 * for known file names and fixes the scroll direction. init loads the background folder's images
 * and the decoration table for fileName. drawMap then queues the parallax background strips and
 * the decorations through Tools.addImage each frame. Both drawing paths are driven by scrollIndex,
 * which within this class only init resets and only drawDecorations advances, while mapMir
 * reverses the scroll direction.
 */
package com.sg.gardemex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public final class Map {
	static byte mapID;
	static String mapName;
	static byte mapBGIndex;//地图目录
	static int mapW;
	static int mapH;
	static int mapSize_width;
	static int mapSize_hight;
	static int screenWidth;
	static int screenHeight;
	static int scrollIndex;			//滚屏的次数
	static int setOffY;						//设置y偏移值
	static int setOffX;						//设置x偏移值
	static byte sceneState;					//界面状态
	static final byte SS_STOP = 0;			//停止
	static final byte SS_MOVE = 1;			//移动
	static byte BGM;						//背景音乐
	static final byte BG1 = 0;
	static final byte BG2 = 1;
	static final byte BG3 = 2;
	static final byte BG4 = 3;
	static final byte BG5 = 4;
	/**
	 * Image folder numbers indexed by mapBGIndex (BG1 to BG5), passed both to Tools.loadImages and
	 * to every Tools.addImage call for the background.
	 */
	static byte[] folder={
		3,14,19,20,23
	};
	static Bitmap mapBuffer; 			//地图缓存
	static Canvas bufferG;				//地图绘制器
	static int bufferWidth;				//地图缓存宽度
	static int bufferHeight;			//地图缓存高度
	public static final byte ITEM_TYPE = 0;				//装饰的素材id
	public static final byte ITEM_X= 1;
	public static final byte ITEM_Y = 2;
	public static final byte ITEM_TR = 3;
	public static final byte ITEM_LEV = 4;
	
	static int scrollSpeed;// 每次滚屏偏移的像素
	static int loopMapW; //每个循环地图的宽度
	static byte tileWidth;//块宽
	static byte tileHight;//块高
	
	/**
	 * Rows read from data/deck.dat: column 0 is the object id, 1 is x, 2 is y and 3 is the layer;
	 * each row is matched to an objData row through getObjIndex.
	 */
	static short[][] decData;//装饰的素材数据
	
	static boolean mapMir = false;//是否镜像
	public static final byte OBJ_ID = 0;
	public static final byte OBJ_IMG = 1;
	public static final byte OBJ_W = 5;
	public static final byte OBJ_H = 6;
	public static final byte OBJ_ADDX = 3;
	public static final byte OBJ_ADDY = 4;
	/**
	 * Columns are addressed by the OBJ_ constants; column 0 holds the id that getObjIndex compares
	 * through ITEM_TYPE, which is also 0.
	 */
	static short[][] objData;//装饰的素材信息
	
	static String fileName;
    /**
     * Writes the screen size into static fields, so every instance shares them, and resets both
     * offsets to zero.
     */
    public Map(int sw,int sh){
    	screenWidth = sw;
    	screenHeight = sh;
    	setOff(0,0);		//地图偏移值
    }
    /**
     * The RGB_565 bitmap is one loop width wide and one screen tall, so loopMapW must already be
     * set, normally by getMapData.
     */
    static void createBuffer(){
    	bufferWidth = loopMapW;
    	bufferHeight = GCanvas.SCREEN_HEIGHT;
    	mapBuffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.RGB_565);
    	bufferG = new Canvas(mapBuffer);
    	upDataBuffer(bufferG);
    }
    public static void setOff(int x,int y){
		setOffX=x;
		setOffY=y;
	}
    /**
     * Needs mapBGIndex and fileName set first, normally via initMapData; resetting scrollIndex
     * restarts both background and decoration scrolling from the loop origin.
     */
    static void init(){
    	free();
    	Tools.loadImages(folder[mapBGIndex]);
    	loadDecorationDat(fileName);
    	scrollIndex=0;	//滚屏偏移
    }
    public static void free(){
    	System.gc();
    }
    static void upDataBuffer(Canvas g){
    	if(decData!=null){
    		for(int i=0;i<decData.length;i++){
    			short id = decData[i][0];
            	short x = decData[i][1];
            	short y = decData[i][2];
            	byte layer = (byte)decData[i][3];
            	int index = getObjIndex(id);
            	if(index!=-1){
            		short addX = objData[index][OBJ_ADDX];
            		short addY = objData[index][OBJ_ADDY];
            	}
    		}
    	}
    }
    /**
     * Linear search that returns the first objData row whose id matches, or -1 when none does;
     * objData must be non-null.
     */
    static int getObjIndex(int id){
    	for(int i=0;i<objData.length;i++){
    		if(objData[i][ITEM_TYPE]==id)
    			return i;
    	}
    	return -1;
    }
    public void drawMapBG(Canvas g,Paint p){
		// Paint color 0 is ARGB with zero alpha.
		p.setColor(0);
		g.drawRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT,p);
    }
    static void drawMap(){
    	drawMapBG();
    	drawDecorations();
    }
    /**
     * Maps layers 0, 1 and 2 to 0, 1000 and 2000; any other value, negatives included, maps to
     * 8000.
     */
    public static short getLayer(int layer){
    	switch(layer){
    	case 0: layer = 0;break;
    	case 1: layer = 1000;break;
    	case 2: layer = 2000;break;
    	default: layer = 8000;break;
    	}
    	return (short)layer;
    }
    /**
     * Each case queues strips at different speeds for parallax; for BG1, image 0 moves at full
     * scrollSpeed, image 1 at half and image 2 at a quarter. The width argument is the spacing
     * between repeated copies of that image.
     */
    static void drawMapBG(){
    	switch(mapBGIndex){
    	case BG1:
    		drawLoopBG(0, 487, setOffX, 128+setOffY,scrollSpeed, 0);
    		drawLoopBG(2, 230, setOffX, setOffY,scrollSpeed/4, 0);
    		drawLoopBG(1, 217, setOffX, 5+setOffY, scrollSpeed/2, 0);
    		break;
    	case BG2:
    		// Image 1 is drawn once at the offset and does not scroll.
    		Tools.addImage(folder[mapBGIndex], 1, setOffX, setOffY, (byte)13, (byte)0, 0);
    		drawLoopBG(0, 585, setOffX, 107+setOffY, scrollSpeed, 0);
    		drawLoopBG(2, 1600, setOffX + 50, setOffY +53, scrollSpeed/4, 0);
    		break;
    	case BG3:
    		drawLoopBG(0, 298, setOffX,setOffY +106, scrollSpeed, 0);
    		drawLoopBG(1, 355, setOffX, setOffY,scrollSpeed/6, 0);
    		drawLoopBG(2, 298, setOffX,setOffY +32, scrollSpeed/6, 0);
    		break;
    	case BG4:
    		Tools.addImage(folder[mapBGIndex], 1, setOffX, setOffY, (byte)13, (byte)0, 0);
    		drawLoopBG(0, 298, setOffX,setOffY +117, scrollSpeed, 0);
    		break;
    	case BG5:
    		drawLoopBG(1, 350, setOffX, setOffY,scrollSpeed/6, 0);
    		drawLoopBG(0, 585, setOffX,setOffY +107, scrollSpeed, 0);
    		break;
    	}
    }
    /**
     * count covers twice the screen in tiles, and index is the first tile already passed. Example,
     * for a screen 800 wide, width 487, speed 12 and scrollIndex 100: count is (1+1)*2 = 4 and
     * index is 1200/487 = 2, so tiles 2 to 5 land at x-226, x+261, x+748 and x+1235.
     */
    static void drawLoopBG(int imageId,int width,int x,int y,int speed,int alpha){
    	int count = (GCanvas.SCREEN_WIDTH/width+1)*2;
    	int index = scrollIndex*speed/width;
    	// With negative speed, index is negative and tiles are laid out to the left of the index,
    	// shifted by a screen width.
    	if(mapMir){
    		for(int i = index-count;i<index;i++){
    			Tools.addImage(folder[mapBGIndex], imageId, i*width+(x+GCanvas.SCREEN_WIDTH-scrollIndex*speed), y, (byte)13, (byte)0, alpha);
    		}
    	}else{
    		for(int i = index;i<index+count;i++){
    			Tools.addImage(folder[mapBGIndex], imageId, i*width+(x-scrollIndex*speed), y, (byte)13, (byte)0, alpha);
    		}
    	}
    }
    
    /**
     * The names 000 to 013 replace whatever initMapData read for mapBGIndex, BGM, mapMir and
     * loopMapW; any other name keeps the script values. fileName must be non-null.
     */
    static void getMapData(){
    	if(fileName.equals("000")){
    		mapBGIndex = BG1;
    		BGM = 0;
    		mapMir = false;
    		loopMapW = 883;
    	}else
    	if(fileName.equals("001")){
    		mapBGIndex = BG1;
    		BGM = 0;
    		mapMir = false;
    		loopMapW = 843;
    	}else
    	if(fileName.equals("002")){
    		mapBGIndex = BG1;
    		BGM = 0;
    		mapMir = false;
    		loopMapW = 1280;
    	}else
    	if(fileName.equals("003")){
    		mapBGIndex = BG1;
    		BGM = 0;
    		mapMir = true;
    		loopMapW = 855;
    	}else
    	if(fileName.equals("004")){
    		mapBGIndex = BG1;
    		BGM = 0;
    		mapMir = true;
    		loopMapW = 693;
    	}else
    	if(fileName.equals("005")){
    		mapBGIndex = BG1;
    		BGM = 0;
    		mapMir = true;
    		loopMapW = 1280;
    	}else
    	if(fileName.equals("006")){
    		mapBGIndex = BG2;
    		BGM = 1;
    		mapMir = false;
    		loopMapW = 1170;
    	}else
    	if(fileName.equals("007")){
    		mapBGIndex = BG2;
    		BGM = 1;
    		mapMir = true;
    		loopMapW = 1170;
    	}else
    	if(fileName.equals("008")){
    		mapBGIndex = BG3;
    		BGM = 0;
    		mapMir = false;
    		loopMapW = 530;
    	}else
    	if(fileName.equals("009")){
    		mapBGIndex = BG3;
    		BGM = 0;
    		mapMir = true;
    		loopMapW = 560;
    	}else
    	if(fileName.equals("010")){
    		mapBGIndex = BG4;
    		BGM = 0;
    		mapMir = false;
    		loopMapW = 1055;
    	}else
    	if(fileName.equals("011")){
    		mapBGIndex = BG4;
    		BGM = 0;
    		mapMir = true;
    		loopMapW = 1155;
    	}else
    	if(fileName.equals("012")){
    		mapBGIndex = BG5;
    		BGM = 1;
    		mapMir = false;
    		loopMapW = 1170;
    	}else
    	if(fileName.equals("013")){
    		mapBGIndex = BG5;
    		BGM = 1;
    		mapMir = true;
    		loopMapW = 1170;
    	}
    	// A negative speed makes x - scrollIndex*speed grow, so mirrored maps move their content
    	// rightward instead of leftward.
    	scrollSpeed = mapMir?-12:12;
    }
    
    /**
     * Collects each distinct image number used by the decoration rows, as strings, and loads them
     * in one call from Tools.D_DECK; Vector.contains compares strings with equals, so duplicates
     * are dropped.
     */
    static void loadDeckImg(){
    	if(decData!=null){
    		Vector v = new Vector();
    		for(int i=0;i<decData.length;i++){
    			int index = getObjIndex(decData[i][0]);
    			if(index>=0){
    				String fileName = objData[index][OBJ_IMG]+"";
    				if(!v.contains(fileName))
    					v.addElement(fileName);
    			}
    		}
    		String array[] = new String[v.size()];
    		v.copyInto(array);
    		Tools.loadImages(Tools.D_DECK,array);
    	}
    }
    /**
     * lv is the level file name, which is used as the key into deck.dat; image loading follows so
     * decorations can be drawn right after init.
     */
    static void loadDecorationDat(String lv){
    	decData=null;
        decData = Data.readArray("data/deck.dat",lv);
        loadDeckImg();
    }
    /**
     * data holds seven script values in order: id, name, file name, background, music, loop width
     * and mirror flag, where any non-zero flag means mirrored. getMapData may then override four
     * of them.
     */
    public static void initMapData(short[] data){
    	mapID = (byte)Variable.getInt(data[0],Script.exp,Script.bInt);
    	mapName = Variable.getString(data[1], Script.exp);
    	fileName = Variable.getString(data[2], Script.exp);
    	mapBGIndex = (byte)Variable.getInt(data[3],Script.exp,Script.bInt);
    	BGM = (byte)Variable.getInt(data[4],Script.exp,Script.bInt);
    	loopMapW = Variable.getInt(data[5],Script.exp,Script.bInt);
    	mapMir = Variable.getInt(data[6],Script.exp,Script.bInt)!=0;
    	getMapData();
    }
    public static void drawDecorations(){
    	if(decData!=null){
    		// index is the scrolled distance in pixels and tr is the number of whole loops passed.
    		// Example: scrollIndex 100, speed 12 and loopMapW 883 give index 1200 and tr 1, so
    		// copies j=1 and j=2 are placed at x+addX-317 and x+addX+566.
    		int index=scrollIndex*scrollSpeed;
    		int tr = index/loopMapW;//当前是第几个loopMapW
    		// Here index and tr are negative; j runs from tr-2 to tr-1, and the extra loopMapW
    		// shifts both copies to sit around the scroll position.
    		if(mapMir){
    			for(int j=tr-2;j<tr;j++){
		    		for(int i=0;i<decData.length;i++){
		    			short id = decData[i][0];
		    			short x = decData[i][1];
		    			short y = decData[i][2];
		    			byte layer = (byte)decData[i][3];
		    			int index2 = getObjIndex(id);
		    			if(index2!=-1){
		    				short addX = objData[index2][OBJ_ADDX];
		    				short addY = objData[index2][OBJ_ADDY];
		    				Tools.addImage(2, objData[index2][OBJ_IMG], x+addX+loopMapW*j+loopMapW-index, setOffY+y+addY, (byte)2, layer, 100);
		    			}
		    		}
	    		}
    		}else{
    			for(int j=tr;j<tr+2;j++){
    	    		for(int i=0;i<decData.length;i++){
    	    			short id = decData[i][0];
    	    			short x = decData[i][1];
    	    			short y = decData[i][2];
    	    			byte layer = (byte)decData[i][3];
    	    			int index2 = getObjIndex(id);
    	    			if(index2!=-1){
    	    				short addX = objData[index2][OBJ_ADDX];
    	    				short addY = objData[index2][OBJ_ADDY];
    	    				Tools.addImage(2, objData[index2][OBJ_IMG], x+addX+loopMapW*j-index, setOffY+y+addY, (byte)2, layer, 100);
    	    			}
    	    		}
        		}
	    	}
    		// Scrolling only advances when decData is loaded and drawDecorations runs, so drawMap
    		// must be called once per frame to keep a steady speed.
    		scrollIndex++;
    	}
    } 
}
