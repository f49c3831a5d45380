package com.sg.gardemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startingReachesTheTitleScreen() {
		Harness game = new Harness().start();
		assertTrue(game.until(GCanvas.ST_WAIT, 300));
		assertTrue(GCanvas.menuCar.visible);
		assertEquals(51, Engine.bn[0].id);
	}

	@Test
	public void sixHitsSendThePoliceCarAwayAndItComesBack() {
		Harness game = new Harness().start().toTitle();
		int x = GCanvas.menuCar.x, y = GCanvas.menuCar.y - GCanvas.menuCar.h / 2;
		for (int i = 1; i <= 5; i++) {
			game.tap(x, y);
			assertEquals(i, GCanvas.menuCarHitted);
		}
		game.tap(x, y).frames(40);
		assertEquals(0, GCanvas.menuCarHitted);
		assertFalse(GCanvas.menuCar.visible);
		game.tap(x, y);
		assertEquals("no hit while it is away", 0, GCanvas.menuCarHitted);
		game.frames(130);
		assertTrue(GCanvas.menuCar.visible);
	}
}
