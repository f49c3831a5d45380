/*
 * Tests the start-up path and the device-facing pieces. The game reaches the title screen, and the
 * title's police car counts hits up to six, then leaves and comes back. The draw thread keeps
 * looping after an interrupted sleep. The save toast and the vibration pattern go through
 * Robolectric shadows. The draw-thread test runs DrawThread.run on the test thread against a proxy
 * SurfaceHolder, whose posting callback interrupts the thread and then stops the loop.
 */
package com.sg.gardemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startingReachesTheTitleScreen() {
		Harness game = new Harness().start();
		assertTrue(game.until(GCanvas.ST_WAIT, 300));
		assertTrue(GCanvas.menuCar.visible);
		// The title screen's first button has id 51.
		assertEquals(51, Engine.bn[0].id);
	}

	@Test
	public void sixHitsSendThePoliceCarAwayAndItComesBack() {
		Harness game = new Harness().start().toTitle();
		int x = GCanvas.menuCar.x, y = GCanvas.menuCar.y - GCanvas.menuCar.h / 2;
		// Five hits are counted one by one; the sixth sends the car away within 40 frames and
		// resets the count to 0.
		for (int i = 1; i <= 5; i++) {
			game.tap(x, y);
			assertEquals(i, GCanvas.menuCarHitted);
		}
		game.tap(x, y).frames(40);
		assertEquals(0, GCanvas.menuCarHitted);
		assertFalse(GCanvas.menuCar.visible);
		game.tap(x, y);
		assertEquals("no hit while it is away", 0, GCanvas.menuCarHitted);
		// Within 130 frames the car is back.
		game.frames(130);
		assertTrue(GCanvas.menuCar.visible);
	}

	@Test
	public void theDrawThreadGoesOnAfterASleepIsInterrupted() {
		new Harness().start();
		final Bitmap screen = Bitmap.createBitmap(GMIDlet.screenWidth, GMIDlet.screenHeight, Bitmap.Config.ARGB_8888);
		final Canvas[] locked = new Canvas[1];
		final int[] posted = new int[1];
		final DrawThread[] thread = new DrawThread[1];
		// Like a surface, it posts only the canvas it has locked. After the first frame the next
		// sleep is interrupted; the second frame ends the loop.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						// Each lock hands out a fresh Canvas on the same bitmap and remembers it.
						return locked[0] = new Canvas(screen);
					}
					if (method.getName().equals("unlockCanvasAndPost")) {
						// Posting any canvas other than the one locked throws, so the test fails
						// if the thread posts the wrong one.
						if (args[0] != locked[0]) {
							throw new IllegalStateException("canvas not locked");
						}
						locked[0] = null;
						if (++posted[0] == 1) {
							// lastTime is set to now, and the interrupt flag is set on the running
							// thread. run() is called directly on this thread, so the loop's next
							// sleep is the one interrupted.
							thread[0].lastTime = System.currentTimeMillis();
							Thread.currentThread().interrupt();
						} else {
							// The second post clears isViewOn, which ends the loop; run() returns
							// and posted reads 2.
							thread[0].isViewOn = false;
						}
					}
					return null;
				});
		thread[0] = new DrawThread(GCanvas.me, holder);
		thread[0].isViewOn = true;
		thread[0].run();
		assertEquals(2, posted[0]);
	}

	@Test
	public void theSaveToastShowsOnTheUiThread() {
		Harness game = new Harness().start();
		game.activity.showToast();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCancelLeavesThePatternForTheNextVibration() {
		new Harness().start();
		GMIDlet.cancel();
		GMIDlet.vibrate();
		// A cancel followed by vibrate still uses the pattern 0, 300, 300, 0.
		assertArrayEquals(new long[] { 0, 300, 300, 0 }, shadowOf(GMIDlet.vibrator).getPattern());
	}
}
