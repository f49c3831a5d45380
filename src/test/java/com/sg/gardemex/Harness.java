package com.sg.gardemex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Drives the game as its surface would: starts GMIDlet, paints frames through GCanvas.paint,
 * lets Engine's loading timer finish between frames, and sends touches and keys in the game's
 * 533x320 coordinates. The game keeps its state in statics, which outlive one test in
 * Robolectric's class loader, so start() first puts back the values a fresh process has.
 */
class Harness {
	ActivityController<GMIDlet> controller;
	GMIDlet activity;
	Bitmap screen;

	static void resetStatics() {
		GCanvas.gameStatus = GCanvas.lastStatus = GCanvas.nextStatus = GCanvas.lastLastStatus = GCanvas.ST_SP;
		GCanvas.index = 0;
		GCanvas.isSkip = false;
		GCanvas.alfIndex = 0;
		GCanvas.systemEvent = GCanvas.SYS_NULL;
		GCanvas.isInfo = false;
		GCanvas.infoStr = null;
		GCanvas.vBulletHole.clear();
		GCanvas.menuCarHitted = 0;
		GCanvas.menuCarIndex = GCanvas.menuCarAppearX.length - 1;
		Engine.bn = null;
		Engine.pressButtonId = -1;
		Engine.isTeach = false;
		Engine.teachEvent = new int[20];
		Engine.gameRank = 0;
		Effect.EffectV.removeAllElements();
		for (int i = 0; i < Tools.imgGroup.length; i++) {
			Tools.imgGroup[i] = null;
		}
		UI.rankScore = new int[5][10];
		for (int[] row : UI.rankScore) {
			java.util.Arrays.fill(row, -1);
		}
		UI.rankScore[0][0] = 0;
		UI.isGet = new int[6];
		UI.haveGet = false;
		UI.armouredLevel = 0;
		UI.weaponLevel = 0;
		GMIDlet.lastYear = GMIDlet.lastMonth = GMIDlet.lastDay = 0;
		Rank.money = 0;
		Rank.hp = 1000;
		Rank.bombNum = 0;
		Rank.firstComing = true;
		Rank.gunList = new int[] { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		Sound.isPlayBG = Sound.isPlayEffect = true;
		Data.freeSpriteData();
		Data.freeEffectData();
	}

	/** Starts the app and paints until the title screen (ST_WAIT) is up. */
	Harness start() {
		resetStatics();
		controller = Robolectric.buildActivity(GMIDlet.class).setup();
		activity = controller.get();
		screen = Bitmap.createBitmap(GMIDlet.screenWidth, GMIDlet.screenHeight, Bitmap.Config.ARGB_8888);
		return this;
	}

	Harness toTitle() {
		for (int i = 0; i < 200 && GCanvas.gameStatus != GCanvas.ST_WAIT; i++) {
			frame();
		}
		return frames(20);
	}

	/** One frame: paint, run the main looper, and wait for a load the frame started. */
	void frame() {
		GMIDlet.gameIndex++;
		Canvas canvas = new Canvas(screen);
		canvas.drawColor(0xff000000);
		GCanvas.me.paint(canvas);
		DrawThread.repaintTimes++;
		ShadowLooper.idleMainLooper();
		long end = System.currentTimeMillis() + 10000;
		while (!Engine.loadCompleted && System.currentTimeMillis() < end) {
			SystemClock.sleep(5);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
		ShadowLooper.idleMainLooper();
	}

	Harness frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
		return this;
	}

	/** Runs frames until the screen is st, at most max frames; true when it got there. */
	boolean until(byte st, int max) {
		for (int i = 0; i < max && (GCanvas.gameStatus != st || GCanvas.isSkip); i++) {
			frame();
		}
		return GCanvas.gameStatus == st;
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * GCanvas.scaleWidthPercent, y * GCanvas.scaleHeightPercent, 0);
		GCanvas.me.dispatchTouchEvent(e);
		e.recycle();
	}

	Harness press(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		return this;
	}

	Harness move(int x, int y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
		return this;
	}

	Harness release(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
		return this;
	}

	/** Press, one frame, release, one frame. */
	Harness tap(int x, int y) {
		press(x, y);
		frame();
		release(x, y);
		frame();
		return this;
	}

	/** Taps the middle of button id (a row of Data.buttonData). */
	Harness tapButton(int id) {
		short[] r = Data.buttonData[id];
		return tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	Harness key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		ShadowLooper.idleMainLooper();
		return this;
	}

	void shot(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The name of a GCanvas.ST_ value. */
	static String statusName(int st) {
		for (Field f : GCanvas.class.getDeclaredFields()) {
			try {
				if (f.getName().startsWith("ST_") && f.getType() == byte.class && f.getByte(null) == st) {
					return f.getName();
				}
			} catch (IllegalAccessException e) {
				// not a constant
			}
		}
		return String.valueOf(st);
	}
}
