/*
 * Runs the game's screen loop on a SurfaceView that draws in a fixed 533x320 logical space and
 * scales it to the real screen. Every frame, paintAll picks a draw routine from gameStatus and
 * renders into an off-screen RGB_565 bitmap, which paint then stretches onto the device canvas.
 * Touches are converted to logical coordinates, stored in one slot per pointer id, and passed to
 * Engine's button handlers in the same onTouch call. setST changes state either at once or through
 * a 15-step alpha overlay that is advanced in paintAll through isSkip and nextStatus. The state,
 * the info box, the bullet holes and the menu car are held in static fields shared by the methods
 * and by the DrawThread that surfaceCreated starts.
 */
package com.sg.gardemex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import com.sg.csfkjy.R;

import java.io.IOException;
import java.util.Vector;

public final class GCanvas extends SurfaceView implements SurfaceHolder.Callback,View.OnTouchListener,GestureDetector.OnGestureListener{
	/**
	 * All drawing coordinates and converted touch coordinates use this logical size. The ratios
	 * between it and the real screen are kept in scaleWidthPercent and scaleHeightPercent.
	 */
	public final static int SCREEN_WIDTH=533,
	SCREEN_HEIGHT=320;
	/**
	 * Device pixels per logical pixel, set in the constructor. onTouch divides by them and paint
	 * scales the canvas by them. For example, a 1066x640 screen gives 2.0 for both, so a touch at
	 * (400,200) maps to (200,100).
	 */
	static float scaleWidthPercent,scaleHeightPercent;
	//游戏状态的定义
	protected static final byte 
	ST_OPEN =0, //图标界面
	ST_LOADING = 1, //Loading
	ST_MENU = 2, //主菜单
	ST_MIDMENU = 3, //新游戏、设置菜单
	ST_SETUP = 4, //设置菜单
	ST_HELP = 5, //帮助菜单
	ST_ABOUT = 6, //关于菜单
	ST_PLAY = 7, //游戏开始
	ST_OVER = 8,
	ST_PAUSE = 9, //暂停
	ST_CP=-3,//厂商介绍界面
	ST_SP=-4,//动画介绍界面
	ST_LOADOPEN=-1,//图标界面
	ST_ISSOUND=-2,//是否开启声音界面
	ST_LOADNEXT=13,
	ST_SAVE=12,//保存存档
	ST_RANK=14,
	ST_WEAPONANDCAR=15,
	ST_WORLDMAP=16,
	ST_SHOP=18,
	ST_FIRSTCG=19,
	ST_GET=20,
	ST_WAIT=21,
	ST_SECONDCG=22,
	ST_PAY=23,
	ST_PAY1=24;
	//游戏的系统状态的定义
	static final byte SYS_NULL =0,SYS_INFO=1;
	/**
	 * Set to SYS_INFO while an info box is open; systemEventDraw draws that box each frame unless
	 * the game is paused.
	 */
	static byte systemEvent;
	static int pressX,pressY;
	public static final int INFOST_SHOW=0,
	INFOST_WAIT=1,  
	INFOST_DIS=2;
	/**
	 * Step counter inside the current info phase; setInfoStatus resets it to 0.
	 */
	public static int infoIndex;
	public static int infoStatus;
	public static final int INFO_MAX=13;
	public static boolean isInfo;
	static Sound sound;
	static boolean isSkip;
	static String[] infoStr;
	static boolean isFree=true;//是免费
	static byte channel=0;
	/**
	 * Only pointer ids below this value have a TouchEvent slot; onTouch ignores higher ids.
	 */
	public static final int TOUCH_MAX=5;
	public static int strHeight=30;

	/** 游戏当前状态 */
	static byte gameStatus=ST_SP,
	lastStatus=ST_SP,
	nextStatus=ST_SP,
	lastLastStatus=ST_SP,
	pauseSt;
	/**
	 * Frame counter for the current state, reset by setST. drawSP and drawCP use it as a timer.
	 */
	static int index=0;
	/**
	 * Advanced once per paintAll. It drives animation phases and is the clock for the menu car's
	 * respawn delay.
	 */
	static int gameTime=0;
	static Message msg;
	private DrawThread drawThread;
	static UI ui=new UI();
	Engine engine;
	/** 双缓冲绘画 */
	Bitmap buffBitmap;
	/**
	 * Wraps buffBitmap; paintAll draws the whole frame here at logical size before paint copies it
	 * out.
	 */
	Canvas buffCanvas;
	private TouchEvent[] events;
	private final SurfaceHolder surfaceHolder;
	private final Paint paint;
	private final GestureDetector detector;
	public static Resources res;
	static GCanvas me;
	static int ScreenW=0,ScreenH=0;
	static int currentVol=8,
	CurVol=currentVol,
	MaxVol;
	/**
	 * Horizontal jitter for the wait-screen background, indexed by gameTime modulo its 20 entries.
	 */
	int bgMoveX[]={1,1,2,2,3,3,4,4,5,5,4,4,3,3,2,2,1,1,0,0};	//地图移动的坐标
	static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	static Sprite menuCar;
	/**
	 * menuRun reads this from menuCarIndex downward each time the car is right of x 459. After a
	 * kill, x is 680 and the index is 9, so the next frame sets x to 458 and the index to 8.
	 */
	static int menuCarAppearX[] = {580,530,500,480,470,464,461,460,459,458,};
	static int menuCarIndex = menuCarAppearX.length - 1;
	/**
	 * Counted by addBulletHole; once it exceeds 5, menuRun kills the car and resets the count.
	 */
	static int menuCarHitted;
	static boolean confirmKey;
	static byte alfIndex;
	/**
	 * Fifteen black overlay colours whose alpha rises from 0x11 to 0xff, one per step of
	 * drawChangeStatusEffect.
	 */
	static int alfCol[] = {0x11000000,0x22000000,0x33000000,0x44000000,0x55000000,0x66000000,0x77000000,0x88000000,0x99000000,0xaa000000,0xbb000000,0xcc000000,0xdd000000,0xee000000,0xff000000,};
	static byte tempKey = -1;
	int curFps;
	long curTime;
	int disappearTime;
	/**
	 * Each entry is {x, y, frames left}; drawBulletHole counts the last value down and removes the
	 * entry when it reaches 0.
	 */
	static Vector<int[]> vBulletHole = new Vector<int[]>(); //弹孔数组,0x是弹孔x坐标，1y是弹孔y坐标，2是弹孔的存在时间
	/**
	 * Transition mode stored by setST. drawChangeStatusEffect reverses the alpha order for mode 1.
	 */
	static byte withStatus;//1淡入淡出 2黑切 0直接切换

	/**
	 * Registers this view as surface callback and touch listener, computes the scale factors from
	 * GMIDlet's screen size, and allocates the logical-size back buffer. The draw thread starts
	 * only later, in surfaceCreated.
	 */
	public GCanvas(final Context context) throws IOException {
		super(context);
		me = this;
		engine=new Engine();
		res = getResources();
		this.surfaceHolder = this.getHolder();
		this.surfaceHolder.addCallback(this);
		this.paint = new Paint();
		this.paint.setColor(Color.RED);
		this.paint.setAntiAlias(true);
		detector= new GestureDetector(this);
		sound=new Sound(context);
		//保持屏幕常亮
		this.setKeepScreenOn(true);
		this.setFocusable(true);
		this.setLongClickable(true);
		this.setOnTouchListener(this);
		detector.setIsLongpressEnabled(true);//设置能监测长按事件
		scaleWidthPercent = GMIDlet.screenWidth *1.0f / SCREEN_WIDTH;
		scaleHeightPercent = GMIDlet.screenHeight *1.0f / SCREEN_HEIGHT;
		buffBitmap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.RGB_565);
		buffCanvas = new Canvas(buffBitmap);
		msg=new Message();
		initTouchEvent();
		Tools.loadImages(Tools.D_LOGO);
	}
	//弹孔
	static void addBulletHole(int x,int y,int time){ 
		// Hit box anchored at the car's bottom centre: it starts at x minus half the width and y
		// minus the height. Hits count only while the car is visible.
		if(Tools.hit(x,y,menuCar.x-menuCar.w/2,menuCar.y-menuCar.h,menuCar.w,menuCar.h)&&menuCar.visible) {
			menuCarHitted ++;
		}
		vBulletHole.addElement(new int[]{x,y,time});
	}
	/**
	 * Splits s into chunks of width characters, with a shorter last chunk. For a length of 10 and
	 * width 4, (10+3)/4 gives 3 chunks covering 0-4, 4-8 and 8-10. The count and loop index are
	 * bytes, so callers need at most 127 chunks.
	 */
	public static String[] changeString(String s,int width){
		byte i=0;
		byte findex=(byte) ((s.length()+width-1)/width);
		String[] fstr;
		fstr=new String[findex];
		while(i<findex){
			fstr[i]=s.substring(i*width,Math.min(i*width+width, s.length()));
			i++;
		}
		return fstr;
	}	
	static void ctrl_pressed(int id, int x, int y){
		// Leaves a hole that lasts 48 frames, then plays sound-pool effect 11.
		addBulletHole(x, y, 48);
		sound.playMusicFromSoundPool(11);
	}
	/**
	 * Logo screen. When at least 30 frames have passed and Engine reports loading complete, it
	 * loads every sound effect, starts menu music according to the settings and requests the menu
	 * state.
	 */
	private void drawCP(final Canvas canvas,final Paint paint) {
		drawCleanScreen(canvas, Color.BLACK, paint);
		Tools.addImage(6, 1, 266, 160, (byte)12, (byte)0, 0);
		index++;
		if(index>=30&&Engine.loadCompleted){
			for(int i=0;i<Sound.effectName.length;i++){
			Sound.loadSoundPoolRes(Sound.effectName[i]);
			}
			isSound();
			initMenu();	
		}
	}
	/**
	 * Queues one full-screen overlay per call and returns true after the 15th step, with alfIndex
	 * reset to 0. In mode 1 it walks alfCol backward, from opaque to clear; other modes go from
	 * clear to opaque. With alfIndex at 14, the increment gives 15, which resets it and returns
	 * true.
	 */
	public static boolean drawChangeStatusEffect() {
		boolean end = true;
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte)13
				,alfCol[withStatus == 1 ? alfCol.length -1-alfIndex : alfIndex],8000);
		++alfIndex;
		if(alfIndex >= alfCol.length)alfIndex = 0;
		else end = false; 
		return end;
	}


	/**
	 * Black screen with a centred loading label shifted by Map's offsets. paintAll calls
	 * Engine.sourceManager while this state shows and loading is complete.
	 */
	private void drawLoad() {
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 0, Color.BLACK, 0);
		int frame = gameTime%12 * 30;
		Tools.addString("加载中", Map.setOffX + 266, Map.setOffY + 160, (byte)12, Color.WHITE,7000);
		index++;
	}
	private void drawSP(final Canvas canvas,final Paint paint) {
		// The first frame of this state starts resource management with type 0, before anything is
		// drawn.
		if(index==0)Engine.sourceManager(0);
		drawCleanScreen(canvas, Color.BLACK, paint);
		Tools.addString("请稍后", 267, 160, (byte)12, Color.WHITE, 0);
		index++;
		// After 10 frames, it moves to the logo screen with a fade.
		if(index >= 10)setST(ST_CP, 1);
	}
	/**
	 * Pulls the pointer index out of the action bits so that ACTION_POINTER_DOWN and
	 * ACTION_POINTER_UP refer to the right pointer.
	 */
	public static int getActionIndex(int motion) {
		return ((motion & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
	}
	/**
	 * Loads the images for this screen, fades into ST_GET and registers buttons 56 to 63 with
	 * Engine.
	 */
	public static void initGet() {
		Tools.loadImages(Tools.D_GET);
		setST(ST_GET, 1);
		short[] ids = {56,57,58,59,60,61,62,63};
		Engine.initButton(ids);
	}
	public static void initMenu() {
		Engine.toNextStatus(Engine.SM_TO_MENU);
	}

	public static void initMenuCar() {
		menuCar = new Sprite();
		// The car starts at (459,268) facing right, with its AI turned off.
		menuCar.reset(0, 17, 459,268, Sprite.CAR_ENEMY, Sprite.DIR_RIGHT);
		menuCar.visible = true;
		menuCar.runAI = false;
	}
	/**
	 * Both branches start the looping menu track. When music is disabled, the play flags are
	 * cleared and the track is paused right away.
	 */
	public static void isSound() {
		if (GameInterface.isMusicEnabled()) {
        	Sound.playmusic(R.raw.bgm_menu, true);
			Sound.isPlayBG = true;
			Sound.isPlayEffect = true;
        }else
        {
        	Sound.playmusic(R.raw.bgm_menu, true);
			Sound.isPlayBG = false;
			Sound.isPlayEffect = false;
			Sound.pauseCurMusic();
        }
	}
	/**
	 * Ignored while another box is showing. Otherwise it starts the opening animation and routes
	 * systemEventDraw to drawInfo.
	 */
	public static void setInfo(String[] infoString){
		if(!isInfo){ 
			setInfoStatus(INFOST_SHOW); 
			infoStr=infoString; 
			isInfo=true; 
			systemEvent = SYS_INFO;
		} 
	}
	public static void setInfoStatus(int s){
		infoIndex = 0;
		infoStatus = s;
	}
	/**
	 * Resets index for the new state and shifts the history. Leaving ST_LOADNEXT or ST_PAUSE is
	 * not recorded, so lastStatus skips them. Mode 0 switches at once. Mode 1 switches now and
	 * fades the overlay out over the new state. Mode 2 keeps drawing the old state under a
	 * darkening overlay, and paintAll switches only when the effect ends. Any other mode sets
	 * withStatus and nothing else.
	 */
	public static void setST(byte nextStat,int mode){
		index=0;
		if(gameStatus != ST_LOADNEXT && gameStatus != ST_PAUSE){
			lastLastStatus = lastStatus;
			lastStatus=gameStatus; 
		}
		withStatus=(byte)mode;
		switch(withStatus){ 
		case 0:
			gameStatus=nextStat;
			isSkip=false;
			break;
		case 1://淡入淡出
			gameStatus=nextStat;
			nextStatus=nextStat;
			alfIndex=0;
			isSkip=true;
			break;
		case 2: //黑切
			nextStatus=nextStat;
			alfIndex=0;
			isSkip=true;
			break;
		}
	}

	/**
	 * Only SYS_INFO has a draw routine, at layer 7000; any other value draws nothing.
	 */
	private void systemEventDraw() {
		switch(systemEvent){
		case SYS_INFO:	drawInfo(7000);
		}
	}
	
	/**
	 * Wait screen. It draws the menu background, the jittering background slice and speed lines on
	 * even frames. It then updates, moves and draws the menu car, and puts the buttons and bullet
	 * holes on top.
	 */
	private void waitDraw(int type) {
		this.drawMenuBG();
		int x=Map.setOffX;
		int y=Map.setOffY;
		Tools.addImage(4, 0, x, y, bgMoveX[gameTime%bgMoveX.length]+5, 0, SCREEN_WIDTH, SCREEN_HEIGHT, (byte)0,(byte) 0, type);
		Tools.addImage(4, 2, x, y, (byte)0, (byte)0, type);
		if(gameTime%2==0)
			Effect.addEffect(x, y, Effect.EFF_SPEEDLINE, 0, 0, 2000);
		menuRun();
		menuCar.run();
		menuCar.paint(type);
		Engine.drawButton(type);
		drawBulletHole(type);
	}
	void addPoint(int id, int x, int y) {
	}
	/**
	 * Logs the index of every loaded slot in Tools.imgGroup; does nothing before that array
	 * exists.
	 */
	void checkImageNull() {
		if(Tools.imgGroup==null) return;
		int i;
		for(i=0;i<Tools.imgGroup.length;i++){
			if(Tools.imgGroup[i]!=null)Log.i("info","imguse:"+i);
		}		
	}
	/**
	 * Each hole is drawn and then loses one frame. In its last 10 frames, its life times 10 is
	 * passed to Tools.setAlpha first (a life of 7 gives 70). Removing with i-- keeps the loop from
	 * skipping the entry that shifts into slot i.
	 */
	void drawBulletHole(int type) {
		if(vBulletHole == null || vBulletHole.size() == 0)return;
		for(int i = 0;i < vBulletHole.size();i ++){
			int b[] = vBulletHole.elementAt(i);
			if(b[2] <= 10) {
				Tools.setAlpha(b[2]*10);
			}
			Tools.addImage(7, 2, b[0], b[1], (byte)12, (byte)0, type);
			b[2] --;
			if(b[2] == 0){vBulletHole.removeElementAt(i--);continue;}
		}
	}
	/**
	 * Changes the shared paint's style and colour as a side effect.
	 */
	public void drawCleanScreen(final Canvas canvas, final int color,final Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, paint);
	}
	/**
	 * Runs in three phases. SHOW scales the box to 50% and then 100% over two frames, then draws
	 * the text, enters WAIT and plays effect 35. WAIT redraws the box and text with an arrow that
	 * bobs by 0, 1, 2, 1 pixels. DIS fades over three frames (alpha 80, 40, 0), then clears
	 * isInfo, systemEvent and infoStr.
	 */
	public void drawInfo(int id) {
		if(isInfo){
			// A single line sits at y 159; more lines start at 147 and are 24 pixels apart, so two
			// lines fall at 147 and 171.
			int startY=infoStr.length==1?159:147;
			switch(infoStatus){
			case INFOST_SHOW: //淡入
			{ 
				int size[]={50,100};
				Tools.setScale(266, 160, size[infoIndex], size[infoIndex]);
				Tools.addImage(7, 0, 266, 160, (byte)12, (byte)0, id);
				if(++infoIndex >= size.length){
					for(int j=0;j<infoStr.length;j++)
						Tools.addString(infoStr[j], 266, startY+j*24, (byte)12, 16, 0, Color.WHITE, id);
					infoIndex=size.length-1;
					setInfoStatus(INFOST_WAIT);
					sound.playMusicFromSoundPool(35);
				}break;
			}        
			case INFOST_WAIT: 
			{
				Tools.addImage(7, 0, 266, 160, (byte)12, (byte)0, id);
				for(int j=0;j<infoStr.length;j++)
					Tools.addString(infoStr[j],266,startY+j*24,(byte)12,16,0,Color.WHITE,id);
				int[] frame={0,1,2,1};
				Tools.addImage(7, 1, 348, 180+frame[gameTime%frame.length], (byte)12, (byte)0, id);
				break;
			}        
			case INFOST_DIS:{ //淡出
				int[] alpha={80,40,0},
				color={0xCCFFFFFF,0x66FFFFFF,0x00FFFFFF};
				Tools.setAlpha(alpha[infoIndex]);
				Tools.addImage(7, 0, 266, 160, (byte)12, (byte)0, id);
				for(int j=0;j<infoStr.length;j++)
					Tools.addString(infoStr[j],266,startY+j*24, (byte)12, 16, 0, color[infoIndex], id);
				if(++infoIndex >= (alpha.length)){
					infoIndex=alpha.length-1;	
					isInfo=false;
					systemEvent = SYS_NULL;
					infoStr=null;
				}
				break;
			}
			}
		}
	}
	public void drawMenuBG() {	
		Engine.drawColorScreenBG(Color.RED, 0);

	}
	/**
	 * Dims the frame with a translucent black rectangle, then draws the three pause images at
	 * layer type.
	 */
	void drawPause(int type) {
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 0, 0x55000000, type);
		Tools.addImage(7, 7, 266, 86, (byte)12, (byte)0, type);
		Tools.addImage(7, 6, 266, 113, (byte)12, (byte)0, type);
		Tools.addImage(7, 8, 192, 127, (byte)13, (byte)0, type);
	}
	/**
	 * Scans Data.gun from index 1 to length-2 and returns i-1 for the last equipped gun, or 0 if
	 * none is equipped. A last equipped gun at index 4 returns 3.
	 */
	byte getCurBestGun() {
		byte j=0;
		for(int i=1;i<Data.gun.length-1;i++) if(Data.gun[i].isEquip)j=(byte)(i-1);return j;
	}
	/**
	 * Only positive states other than pause are paused, so ST_OPEN and the negative boot states
	 * keep running. pauseSt keeps the state that pauseCtrl restores.
	 */
	public void hideNotify(){
		if(gameStatus!=ST_PAUSE&&gameStatus>0){
			pauseSt=gameStatus;
			gameStatus=ST_PAUSE;
			sound.pauseCurMusic();
		}
	}
	/**
	 * Same setup as initWeaponAndCarUI, except that the list starts at gun 0 with gun choosing off
	 * and isDrawWeapon set to 2.
	 */
	public void initCarUI(){
		UI.gunIndex = 0 ;
		UI.gunStart = 0;
		UI.curstatus = 0;
		UI.replaceStatus = new byte[3];
		UI.isChoosegun = false;
		UI.isDrawWeapon = 2;
		Engine.markedWordsDrawIndex = 0;
		Tools.loadImages(Tools.D_SYSWEAPONUI);
		Tools.loadImages(Tools.D_GUNCLIP);
		setST(ST_WEAPONANDCAR, 1);
		short[] ids = {4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,75};
		Engine.initButton(ids);
	}
	/**
	 * One reusable slot for each pointer id from 0 to TOUCH_MAX-1.
	 */
	public void initTouchEvent(){
		events=new TouchEvent[TOUCH_MAX];
		for(int i=0;i<events.length;i++)
			events[i] = new TouchEvent();
	}
	public void initWeaponAndCarUI(){
		UI.gunIndex = this.getCurBestGun() ;
		// Opens the list on the page holding the current gun, three guns per page; gunIndex 4
		// gives gunStart 1.
		UI.gunStart = (byte) (UI.gunIndex/3);
		UI.curstatus = 0;
		UI.replaceStatus = new byte[3];
		UI.isChoosegun = true;
		UI.isDrawWeapon = 0;
		Engine.markedWordsDrawIndex = 0;
		Tools.loadImages(Tools.D_SYSWEAPONUI);
		Tools.loadImages(Tools.D_GUNCLIP);
		setST(ST_WEAPONANDCAR, 1);
		short[] ids = {4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,75};
		Engine.initButton(ids);
	}

	public void menuDraw(int type) {
		int x=Map.setOffX;
		int y=Map.setOffY;
		// Background slice taken from x 140 of image 4/0, drawn at Map's offsets; the next image
		// is scaled to 60% around (96,54).
		Tools.addImage(4, 0, x, y, 140, 0, SCREEN_WIDTH, SCREEN_HEIGHT, (byte) 0, (byte)0, type);
		Tools.addImage(4, 10, x + 260, y + 268, (byte)2, (byte)0, type);
		Tools.setScale(96, 54, 60, 60);
		Tools.addImage(4, 2, x + 96, y + 70, (byte)12, (byte)0, type);
		Tools.addImage(4, 6, x + 382, y + 125, (byte)12, (byte)0, type);
		Engine.drawButton(type);
	}
	/**
	 * When hits exceed 5, the car is killed, moved to x 680, its entry table is reset and the kill
	 * frame is saved. Once it is invisible and more than 120 frames have passed since then, it is
	 * shown again in the stop state.
	 */
	void menuRun() {
		if(menuCarHitted > 5) {//消灭精灵
			menuCar.setStatus(Sprite.ST_DEAD); 
			menuCar.x = 680;
			menuCarIndex = menuCarAppearX.length - 1;
			disappearTime = gameTime;
			menuCarHitted = 0;
		}
		 
		if(gameTime - disappearTime > 120 && !menuCar.visible){
			menuCar.visible = true;
			menuCar.setStatus(Sprite.ST_STOP);
		}
		
		if(menuCar.x > 459){
			menuCar.x = (short) menuCarAppearX[menuCarIndex];
			--menuCarIndex;
		}
		
	}
	void midMenuDraw(int type) {
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 0, 0xaa000000, type);
		Tools.addImage(7, 7, 266, 86, (byte)12, (byte)0, type);
		Tools.addImage(7, 6, 266, 113, (byte)12, (byte)0, type);
		Engine.drawButton(type);
	}
	void movePoint(int id, int x, int y) {
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		int index = getActionIndex(event.getAction());
		int id = event.getPointerId(index);
		switch(event.getAction()& MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			int x = (int) (event.getX(index)/scaleWidthPercent);
			int y = (int) (event.getY(index)/scaleHeightPercent);
			pressX=x;
			pressY=y;
			// Pointer ids of TOUCH_MAX or more have no slot and are dropped.
			if(id<TOUCH_MAX)events[id].press(id, x, y);
			handled = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		{
			x = (int) (event.getX(index)/scaleWidthPercent);
			y = (int) (event.getY(index)/scaleHeightPercent);
			if(id<TOUCH_MAX)events[id].release(x,y);
			handled = true;
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			for (int i = 0;i < event.getPointerCount();i++) {

				x = (int) (event.getX(i)/scaleWidthPercent);
				y = (int) (event.getY(i)/scaleHeightPercent);
	
				id = event.getPointerId(i);
				if (id < TOUCH_MAX){
				events[id].move(x,y);
				}
				// Compared with the last press, moving down sets 2 and moving up sets 1; an equal
				// y leaves the value unchanged.
				if(y > pressY) UI.gunListPAGEUP = 2;
				else if(y < pressY)UI.gunListPAGEUP = 1;
			}
			handled = true;
			break;
		}
		}
		touchEvents();
		return handled;
	}
	public void paint(Canvas canvas){
		// Stretches the device canvas with bitmap filtering only when the screen differs from the
		// logical size.
		if(scaleWidthPercent!=1 || scaleHeightPercent!=1){
			canvas.scale(scaleWidthPercent, scaleHeightPercent);
			canvas.setDrawFilter(drawFilter);
		}
		// The whole frame is built in the back buffer first, so the device canvas receives a
		// single bitmap draw.
		this.paintAll(buffCanvas);
		canvas.drawBitmap(buffBitmap, 0, 0, null);
	}
	/**
	 * Order per frame: clip, advance gameTime, screen flash, transition step, then effects and the
	 * teaching image (skipped while loading or in a transition). After that come the state's own
	 * drawing, the info overlay, the FPS count and sound effects. Tools.drawAll runs last, after
	 * every Tools.add call of the frame.
	 */
	protected void paintAll(final Canvas canvas){
		canvas.clipRect(0, 0,SCREEN_WIDTH, SCREEN_HEIGHT);
		gameTime++;
		//绘画屏幕的效果
		Engine.drawScreenFlash();
		if(isSkip){
			// When the overlay finishes, the pending state takes over; in mode 1 gameStatus
			// already equals nextStatus.
			if(drawChangeStatusEffect()){ gameStatus = nextStatus; isSkip = false; alfIndex = 0;}
		}
		if(gameStatus!=ST_LOADNEXT&&!isSkip){
			Effect.drawEffect();
			Rank.drawTeachImage(7000);
		}
		switch(gameStatus){
		case ST_SP: drawSP(canvas,paint); break;
		case ST_CP: drawCP(canvas, paint);  break;
		case ST_MENU: menuDraw(0); break;
		case ST_MIDMENU: Rank.draw(); midMenuDraw(4000);break;
		case ST_LOADNEXT: drawLoad();
		if(Engine.loadCompleted) Engine.sourceManager(Engine.SM_type);
		break;
		case ST_HELP: ui.drawHelp(0);break;
		case ST_PLAY: break;
		case ST_PAUSE: drawPause(8000);break;
		case ST_WEAPONANDCAR:
			 ui.drawWeaponAndCar(canvas);
			 Engine.drawButton(0); 
			 break;
		case ST_WORLDMAP:UI.drawWorldMap(0);  break;
		case ST_SHOP: ui.drawShop(Map.setOffX,Map.setOffY,0);  break;
		case ST_FIRSTCG: ui.drawFirstCg(0); break;
		case ST_GET: ui.drawGet(0); Engine.drawButton(0);  break;
		case ST_WAIT: waitDraw(0); break;
		case ST_SECONDCG: ui.drawSecondCg(0);  break;
		case ST_PAY: ui.drawPay(0);break;
		case ST_PAY1: ui.drawPay1(0); break;
		case ST_RANK: Rank.run();
		Rank.draw(); break;
		}
		if(gameStatus!=ST_PAUSE)systemEventDraw();
		// Measured over at least one second: 45 repaints in 1500 ms give 30.
		long p = System.currentTimeMillis() - curTime;
		if(p >= 1000){
			curFps = (int) (DrawThread.repaintTimes  * 1000 / p);
			DrawThread.repaintTimes = 0;
			curTime = System.currentTimeMillis();
		}
		Sound.playSoundEffect();
		Tools.drawAll(canvas, paint);
	}
	void pauseCtrl(int event) {
			// Returns to the state that hideNotify or showNotify saved.
			gameStatus=pauseSt;	
	}
	void pauseDraw(final Canvas canvas,final Paint paint) {
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, paint);
		// Text blinks red on every third frame. The shared paint is set back to left alignment
		// afterwards.
		paint.setColor(gameTime%3==0?Color.RED:Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(28);
		canvas.drawText("暂 停",SCREEN_WIDTH/2,SCREEN_HEIGHT/2,paint);
		canvas.drawText("按屏幕返回",SCREEN_WIDTH/2,SCREEN_HEIGHT/2+40,paint);
		paint.setTextAlign(Paint.Align.LEFT);
	}
	void removePoint(int id, int x, int y) {
	}
	public void showNotify(){
		// Same pausing rule as hideNotify.
		if(gameStatus!=ST_PAUSE&&gameStatus>0){
			pauseSt=gameStatus; 
			gameStatus=ST_PAUSE;
			sound.pauseCurMusic();
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height){	
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Records the view's real size, then creates and starts a new DrawThread with isViewOn
		// set.
		ScreenW=getWidth();
		ScreenH=getHeight();   
		drawThread = new DrawThread(this, getHolder());
		drawThread.isViewOn = true;
		if(!drawThread.isAlive())
			drawThread.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears isViewOn on the thread made in surfaceCreated.
		drawThread.isViewOn = false;
	}

	/**
	 * Visits every slot, idle or not. State 0 goes to buttonPressed, 1 to buttonMove and 2 to
	 * buttonReleased; other states are skipped.
	 */
	public void touch(TouchEvent[] events){
		int id=0;
		for(int i=0;i<events.length;i++){
			int x = events[i].getX();
			int y = events[i].getY();
			id = events[i].getId();
			switch (events[i].getState()) {
			case 0:
				Engine.buttonPressed(id,x,y);
				break;
			case 1:Engine.buttonMove(id,x,y);
				break;
			case 2:Engine.buttonReleased(id,x,y);
				break;
			}
		}
	}
	/**
	 * executed is called on each slot only after all of them have been dispatched.
	 */
	public void touchEvents() {
		touch(events);
		for (int i = 0; i < events.length; ++i) {
			events[i].executed();
		}
	}

}
