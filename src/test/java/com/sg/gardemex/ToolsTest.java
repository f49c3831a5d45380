/*
 * Tests the Tools draw queue and its square root. Strings and chars are queued with Tools.add
 * calls, then drawn together by drawAndCount. drawAndCount counts the pixels near a given colour
 * on a black bitmap, so a count above 0 shows the colour was drawn.
 */
package com.sg.gardemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The draw queue and the number helpers that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
	/** Draws the queue on a black 160x60 bitmap and counts the pixels that match. */
	static int drawAndCount(int red, int green, int blue) {
		Bitmap b = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLACK);
		Paint p = new Paint();
		p.setTextSize(30);
		Tools.drawAll(c, p);
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				int px = b.getPixel(x, y);
				// A pixel matches when each of red, green and blue is within 39 of the target, so
				// anti-aliased edges near the colour still count.
				if (Math.abs(Color.red(px) - red) < 40 && Math.abs(Color.green(px) - green) < 40
						&& Math.abs(Color.blue(px) - blue) < 40) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void anOutlinedStringIsOutlinedInItsOwnColour() {
		// 0xff00ffff is cyan, and the test counts cyan pixels to show that this colour is the one
		// drawn round the text.
		Tools.addColorString("田田", 20, 10, Tools.LEFT_TOP, 0xff00ffff, 0xffff0000, 2);
		assertTrue("cyan outline", drawAndCount(0, 255, 255) > 0);
	}

	@Test
	public void charsTakeAnyAnchor() {
		Tools.addChars("田田".toCharArray(), 20, 30, 20, 20, 2, Tools.CENTER, 2);
		assertTrue("white chars", drawAndCount(255, 255, 255) > 0);
	}

	@Test
	public void sqrtGivesTheRootTimesAHundred() {
		// The result is the root times 100, cut to an integer: the root of 2 is 1.414…, giving
		// 141, and the root of 40000 is 200, giving 20000.
		assertEquals(141, Tools.sqrt(2));
		assertEquals(20000, Tools.sqrt(40000));
	}
}
