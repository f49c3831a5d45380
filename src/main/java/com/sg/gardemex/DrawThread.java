/*
 * Paints GCanvas frames at a capped rate: while isViewOn holds, each pass sleeps out the rest of
 * the frame period, clears the locked canvas to black, bumps GMIDlet.gameIndex and calls
 * father.paint under the holder's lock.
 */
package com.sg.gardemex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
	boolean flag;

	boolean isViewOn;

	long lastTime;
	GCanvas father;
	public static final int FPS = 18; // 帧数
	/**
	 * 1000 / 18 truncates to 55 ms per frame.
	 */
	public static final int sleepTime = 1000 / FPS; // 每帧动画时间间隔
	SurfaceHolder surfaceHolder;
	public static int repaintTimes = 0;

	public DrawThread(GCanvas father, SurfaceHolder surfaceHolder) {
		this.father = father;
		this.surfaceHolder = surfaceHolder;
		flag = true;
	}
	public void run() {
		while (isViewOn) {
			Canvas canvas = null;
			try {
				long currTime = System.currentTimeMillis();
				long elapsed = currTime - lastTime;
				lastTime = currTime;
				// With 20 ms elapsed it sleeps 35 ms and moves lastTime past the sleep, so the
				// next pass measures from when this frame's drawing began.
				if (elapsed < sleepTime) {
					Thread.sleep(sleepTime - elapsed);
					lastTime += sleepTime - elapsed;
				}
				canvas = surfaceHolder.lockCanvas();
				canvas.drawColor(Color.BLACK);
				GMIDlet.gameIndex++;
				synchronized (surfaceHolder) {
					father.paint(canvas);
					repaintTimes++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Posting in finally releases the canvas even when painting throws.
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
