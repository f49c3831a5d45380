/*
 * Drives the weapon-and-car screen by tapping buttons through Harness and checks the static game
 * state this changes in UI, Engine, Rank and Data. Each test reaches the screen through toWeapon,
 * which walks from the title over the reward screen, menu and world map and then sets the money.
 * Record.readDB is called after fields are overwritten in memory, so a value it brings back proves
 * it was saved. Button 12 acts on the chosen row: it buys, equips or upgrades.
 */
package com.sg.gardemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A 533 by 320 dp landscape screen at mdpi with native drawing, so taps at button centres land
 * where the game lays the buttons out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeaponTest {
	@Before
	public void fresh() {
		// These fields are static and outlive a test, so a row chosen or a lesson begun in one
		// test would otherwise carry into the next.
		UI.gunChooseIndex = UI.carChooseIndex = 0;
		UI.moveY = 0;
		UI.waitID = -1;
		Engine.teachType = 0;
	}

	/** Title, reward screen, menu, world map, level 0: the weapon screen with money to spend. */
	static Harness toWeapon(int money, boolean firstVisit) {
		Harness g = new Harness().start().toTitle();
		// Marking the world map lesson done keeps it from locking the buttons tapped below; the
		// weapon lesson is left pending (0) only on a first visit.
		Engine.teachEvent[Engine.T_WORLDMAP] = 1;
		Engine.teachEvent[Engine.T_WEAPON] = firstVisit ? 0 : 1;
		g.tapButton(51);
		assertTrue(g.until(GCanvas.ST_GET, 200));
		g.tapButton(56);
		assertTrue(g.until(GCanvas.ST_MENU, 200));
		g.tapButton(0);
		assertTrue(g.until(GCanvas.ST_WORLDMAP, 200));
		g.tapButton(26);
		assertTrue(g.until(GCanvas.ST_WEAPONANDCAR, 200));
		Rank.money = money;
		return g;
	}

	/** Presses and lets go of a button without running the transition it asks for. */
	static byte leadsTo(Harness g, int id) {
		short[] r = Data.buttonData[id];
		// Taps the centre of the rectangle {x, y, w, h}: a button at 100, 40 sized 60 by 30 is hit
		// at 130, 55.
		g.press(r[0] + r[2] / 2, r[1] + r[3] / 2).release(r[0] + r[2] / 2, r[1] + r[3] / 2);
		byte sm = Engine.SM_type;
		// Putting the previous status back leaves the screen where it was, so the caller only sees
		// the requested SM_type.
		GCanvas.gameStatus = GCanvas.lastStatus;
		return sm;
	}

	/** Lets a message come up and taps it away, off every button. */
	static void dismiss(Harness g, String expected) {
		assertEquals(expected, GCanvas.infoStr[0]);
		g.frames(3).tap(200, 150).frames(5);
		assertFalse(GCanvas.isInfo);
	}

	static void assertOnlyUnlocked(int id) {
		for (Button b : Engine.bn) {
			// isHold marks a locked button, so every id but the given one must be held and that
			// one must be free.
			assertEquals("button " + b.id, b.id != id, b.isHold);
		}
	}

	@Test
	public void buyingEquippingAndUpgradingAGunIsPaidAndSaved() {
		Harness g = toWeapon(20000, false);
		Gun mp5 = Data.gun[1];
		// Row 15 picks the MP5; 12 buys it here and equips it when tapped again below.
		g.tapButton(15).tapButton(12);
		assertEquals(0, UI.gunIndex);
		assertTrue(mp5.isBuy);
		assertFalse(mp5.isEquip);
		int money = 20000 - mp5.price;
		assertEquals(money, Rank.money);
		g.tapButton(12);
		assertTrue(mp5.isEquip);
		assertEquals(1, Rank.gunList[1]);
		// 7 opens the parts page and 16 picks its second row, so the upgrade bought next is part 1
		// at gunclipPrice[1].
		g.tapButton(7).tapButton(16);
		assertEquals(1, UI.isDrawWeapon);
		assertEquals(1, UI.gunChooseIndex);
		int cap = mp5.capasity;
		g.tapButton(12).frames(10);
		money -= Data.gunclip[1].gunclipPrice[1];
		assertArrayEquals(new byte[] { 0, 1, 0 }, mp5.gunparts);
		assertEquals(cap + mp5.capasityadd, mp5.capasity);
		assertEquals(money, Rank.money);
		Rank.money = 0;
		mp5.isBuy = false;
		assertTrue(Record.readDB());
		assertEquals(money, Rank.money);
		assertTrue(Data.gun[1].isBuy);
		assertEquals(1, Rank.gunList[1]);
	}

	@Test
	public void arrowsPageTheListAndARowPicksTheGunOnThePage() {
		Harness g = toWeapon(0, false);
		// On the first page the up arrow leaves gunStart at 0 and the list stops.
		g.tapButton(14).frames(12);
		assertEquals(0, UI.gunStart);
		assertEquals(UI.ST_STOP, UI.curstatus);
		g.tapButton(13).frames(12).tapButton(16);
		assertEquals(1, UI.gunStart);
		// Pages step by three guns: gunStart 1 with the second row gives index 4, and gunStart 2
		// with the third row gives 8.
		assertEquals(4, UI.gunIndex);
		g.tapButton(13).frames(12).tapButton(13).frames(12).tapButton(17);
		assertEquals(2, UI.gunStart);
		assertEquals(UI.ST_STOP, UI.curstatus);
		assertEquals(8, UI.gunIndex);
		Data.gun[9].isBuy = true;
		g.tapButton(12);
		assertTrue(Data.gun[9].isEquip);
		// gunList holds the pistol in slot 0 and each equipped gun's id in its own slot, with -1
		// where a slot is empty.
		assertArrayEquals(new int[] { 0, -1, -1, -1, -1, -1, -1, -1, -1, 9 }, Rank.gunList);
		g.tapButton(12);
		assertFalse(Data.gun[9].isEquip);
		assertEquals(-1, Rank.gunList[9]);
	}

	@Test
	public void tooLittleMoneyBuysNothing() {
		Harness g = toWeapon(0, false);
		// One coin short of the price is the edge case where buying must fail.
		Rank.money = Data.gun[1].price - 1;
		g.tapButton(15).tapButton(12);
		assertFalse(Data.gun[1].isBuy);
		assertEquals(Data.gun[1].price - 1, Rank.money);
		dismiss(g, "金币不足！");
		g.tapButton(7).tapButton(15).tapButton(12);
		assertArrayEquals(new byte[3], Data.gun[1].gunparts);
		dismiss(g, "请先购买该枪！");
	}

	@Test
	public void partsRiseInStepAndStopBelowTheirMaximum() {
		Harness g = toWeapon(20000, false);
		Gun mp5 = Data.gun[1];
		mp5.isBuy = true;
		g.tapButton(7).tapButton(15).tapButton(12);
		assertArrayEquals(new byte[] { 1, 0, 0 }, mp5.gunparts);
		// A part may not move ahead of the others, so raising row 0 again while it is at 1 and
		// rows 1 and 2 are at 0 is refused.
		g.tapButton(12);
		dismiss(g, "请先升级其他部件！");
		assertArrayEquals(new byte[] { 1, 0, 0 }, mp5.gunparts);
		g.tapButton(16).tapButton(12).tapButton(17).tapButton(12);
		assertArrayEquals(new byte[] { 1, 1, 1 }, mp5.gunparts);
		assertEquals(1, mp5.level);
		// The parts are set to 2 directly so that the next tap hits the ceiling, and the money
		// must then stay unchanged.
		mp5.gunparts = new byte[] { 2, 2, 2 };
		int money = Rank.money;
		g.tapButton(12);
		dismiss(g, "已达到最高级！");
		assertArrayEquals(new byte[] { 2, 2, 2 }, mp5.gunparts);
		assertEquals(money, Rank.money);
	}

	@Test
	public void eachUpgradeRowShowsAPriceUntilItsOwnPartIsAtItsMaximum() {
		Harness g = toWeapon(0, false);
		Gun mp5 = Data.gun[1];
		mp5.isBuy = true;
		mp5.gunparts = new byte[] { 2, 2, 1 };
		mp5.spearMax = 4;
		mp5.gunbodyMax = 3;
		// The body at 2 with a max of 3 must count as maxed, while the spear at 2 of 4 and the
		// muzzle at 1 of 3 must still show a price.
		mp5.muzzleLevelMax = 3;
		g.tapButton(7).tapButton(16);
		assertEquals(1, UI.gunChooseIndex);
		GCanvas.ui.drawWeaponGrade(0, 0);
		// 10/27 is a row's price plate, 10/22 its mark for a part at its maximum.
		int prices = 0, maxed = 0;
		for (int k = 0; k < Tools.max_obj; k++) {
			int slot = Tools.drawObj[k];
			// Each hit sets the bit of its own row, with rows 65 pixels apart: a plate at y 220
			// gives (220 - 90) / 65 = 2, which is bit 0b100.
			prices += Tools.imgIndex[slot] == 10 * Tools.GRUOP_MAX + 27 ? 1 << (Tools.y[slot] - 90) / 65 : 0;
			maxed += Tools.imgIndex[slot] == 10 * Tools.GRUOP_MAX + 22 ? 1 << (Tools.y[slot] - 86) / 65 : 0;
		}
		g.frame();
		assertEquals("rows 0 (spear) and 2 (muzzle) can rise", 0b101, prices);
		assertEquals("row 1 (body) is at its maximum", 0b010, maxed);
	}

	@Test
	public void carArmourAndGunRiseToTheirMaximum() {
		Harness g = toWeapon(20000, false);
		// 9 opens the car page; row 15 is the armour and row 16 the car gun, and each costs the
		// price of its level.
		g.tapButton(9).tapButton(15).tapButton(12).frames(8);
		assertEquals(2, UI.isDrawWeapon);
		assertEquals(1, UI.armouredLevel);
		assertEquals(20000 - UI.armouredPrice[1], Rank.money);
		g.tapButton(16).tapButton(12).frames(8);
		assertEquals(1, UI.weaponLevel);
		assertEquals(20000 - UI.armouredPrice[1] - UI.weaponPrice[1], Rank.money);
		// Jumping straight to weaponLevelMax tests the refusal without buying every level.
		UI.weaponLevel = UI.weaponLevelMax;
		int money = Rank.money;
		g.tapButton(12);
		dismiss(g, "已达到最高级！");
		assertEquals(UI.weaponLevelMax, UI.weaponLevel);
		assertEquals(money, Rank.money);
		Rank.money = 0;
		assertTrue(Record.readDB());
		assertEquals(1, UI.armouredLevel);
		assertEquals(money, Rank.money);
	}

	@Test
	public void buttonsLeadOffTheScreen() {
		Harness g = toWeapon(0, false);
		// Button 5 asks for the pay screen, and button 10 starts the level once firstComing is
		// false.
		assertEquals(Engine.SM_WEAPON_PAY, leadsTo(g, 5));
		Rank.firstComing = false;
		assertEquals(Engine.SM_TO_RANK, leadsTo(g, 10));
		g.tapButton(4);
		assertTrue(g.until(GCanvas.ST_WORLDMAP, 200));
	}

	@Test
	public void theFirstVisitTeachesTheStartThroughTheFirstCg() {
		Harness g = toWeapon(20000, true);
		assertTrue(Engine.isTeach);
		assertEquals(Engine.T_WEAPON, Engine.teachType);
		assertOnlyUnlocked(10);
		// While teaching, the locked button 12 does nothing, so the MP5 stays unbought.
		g.tapButton(12);
		assertFalse(Data.gun[1].isBuy);
		assertEquals(Engine.SM_WEAPON_FIRSTCG, leadsTo(g, 10));
		assertFalse(Engine.isTeach);
		assertFalse(Rank.firstComing);
		assertTrue(Record.readDB());
		assertFalse(Rank.firstComing);
		assertEquals(1, Engine.teachEvent[Engine.T_WEAPON]);
	}

	@Test
	public void buyingStepsLeadOnAndEndAtTheStartWhenMoneyRunsOut() {
		Harness g = toWeapon(0, false);
		// This is exactly enough for the MP5 and its first part, so the later upgrade finds no
		// money left and shows the shortage message.
		Rank.money = Data.gun[1].price + Data.gunclip[1].gunclipPrice[0];
		Tools.loadImages(15);
		Engine.toTeach(Engine.T_BUY);
		// Each pair is the button tapped and the lesson that must follow it.
		int[][] steps = { { 12, Engine.T_EQUIP }, { 12, Engine.T_UPDATEUI }, { 7, Engine.T_CHECK_GUN1 },
				{ 15, Engine.T_BUY_GUN1 }, { 12, Engine.T_CHECK_GUN2 }, { 16, Engine.T_BUY_GUN2 },
				{ 12, Engine.T_TO_RANK } };
		for (int[] s : steps) {
			assertOnlyUnlocked(Button.TEACH_BUTTON[Engine.teachType]);
			g.tapButton(s[0]);
			assertTrue(Engine.isTeach);
			assertEquals(s[1], Engine.teachType);
		}
		assertTrue(Data.gun[1].isEquip);
		assertArrayEquals(new byte[] { 1, 0, 0 }, Data.gun[1].gunparts);
		dismiss(g, "金币不足！");
		assertOnlyUnlocked(10);
	}
}
