/*
 * Tests the shop reached from the weapon screen through WeaponTest's helpers. Each test enters
 * with a set amount of money and taps buttons by id. It checks the selected card and touch index,
 * the money and bullet counts, and the save. It also checks the screen that back (69) leads to,
 * which changes with the last status and with the bullet-buying tutorial. fresh() resets UI scroll
 * and wait and the tutorial type, which the tests leave set.
 */
package com.sg.gardemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	@Before
	public void fresh() {
		UI.moveY = 0;
		UI.waitID = -1;
		Engine.teachType = 0;
	}

	/** The weapon screen with the MP5 chosen and 100 bullets for it, then the shop through 11. */
	private static Harness toShop(int money) {
		Harness g = WeaponTest.toWeapon(money, false);
		g.tapButton(15);
		// The reserve is set after choosing the gun, so buying 200 can be checked as 100 + 200 =
		// 300.
		Data.gun[1].bulletNum = 100;
		g.tapButton(11);
		assertTrue(g.until(GCanvas.ST_SHOP, 200));
		return g;
	}

	@Test
	public void twoHundredBulletsCostTwoHundredAndBackLeadsToTheWeaponScreen() {
		Harness g = toShop(1000);
		// The shop opens on card 2, with touch index 0.
		assertEquals(2, UI.itemIndex);
		assertEquals(0, UI.touchID);
		g.tapButton(65);
		assertEquals(800, Rank.money);
		assertEquals(300, Data.gun[1].bulletNum);
		WeaponTest.dismiss(g, "获得200子弹！");
		Rank.money = 0;
		// readDB returns true and restores 800 after money was zeroed, so the purchase was saved.
		assertTrue(Record.readDB());
		assertEquals(800, Rank.money);
		g.tapButton(69);
		assertTrue(g.until(GCanvas.ST_WEAPONANDCAR, 200));
		assertEquals(300, Data.gun[1].bulletNum);
	}

	@Test
	public void purchasePointsAskForPaymentAndGrantNothingUnpaid() {
		Harness g = toShop(1000);
		g.tapButton(67);
		// 67 with no card chosen leaves the money at 1000.
		assertEquals("a card not chosen buys nothing", 1000, Rank.money);
		g.tapButton(43).tapButton(66);
		assertEquals(1, UI.touchID);
		// The paid card sends the game to ST_PAUSE for payment. PPData[3] stays 1, and closing
		// without paying grants nothing and takes no money.
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		assertEquals(1, Message.PPData[3]);
		g.tap(260, 160);
		assertEquals(GCanvas.ST_SHOP, GCanvas.gameStatus);
		assertEquals(1000, Rank.money);
		// With the last status set to the rank screen, back (69) leads to SM_SHOP_RANK instead of
		// the weapon screen.
		GCanvas.lastStatus = GCanvas.ST_RANK;
		assertEquals(Engine.SM_SHOP_RANK, WeaponTest.leadsTo(g, 69));
	}

	@Test
	public void withUnlimitedBulletsTheShopStartsAtItAndHasNoFourthCard() {
		Harness g = WeaponTest.toWeapon(1000, false);
		Message.PPData[3] = 0;
		g.tapButton(11);
		assertTrue(g.until(GCanvas.ST_SHOP, 200));
		// With unlimited bullets held, the shop opens on card 3, and tapping 45 leaves the touch
		// index at 0.
		assertEquals(3, UI.itemIndex);
		g.tapButton(45).frames(2);
		assertEquals(0, UI.touchID);
	}

	@Test
	public void theBulletStepSendsToTheShopAndBackToTheStart() {
		Harness g = WeaponTest.toWeapon(1000, false);
		Tools.loadImages(15);
		// The bullet-buying tutorial leaves only 11 unlocked. Coming back from the shop moves the
		// tutorial to T_TO_RANK, where only 10 is unlocked.
		Engine.toTeach(Engine.T_BUYBULLET);
		WeaponTest.assertOnlyUnlocked(11);
		g.tapButton(11);
		assertTrue(g.until(GCanvas.ST_SHOP, 200));
		g.tapButton(69);
		assertTrue(g.until(GCanvas.ST_WEAPONANDCAR, 200));
		assertTrue(Engine.isTeach);
		assertEquals(Engine.T_TO_RANK, Engine.teachType);
		WeaponTest.assertOnlyUnlocked(10);
	}
}
