/*
 * Tests the pay screen (ST_PAY1) and the billing points that Message sends. Without a shadow the
 * billing grants nothing, which covers the unpaid paths; PaidBilling makes every request succeed
 * at once. The tests check which point was asked for (Message.index), each point's PPData flag,
 * the goods granted and the screen the game goes on to, which depends on where the pay screen was
 * opened.
 */
package com.sg.gardemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
	/** Test only: a billing that answers paid. */
	@Implements(GameInterface.class)
	public static class PaidBilling {
		@Implementation
		protected static void doBilling(Context c, boolean useSms, boolean repeated, String index, String cp,
				GameInterface.IPayCallback callback) {
			// Calls back at once with result code 1, so the grant happens inside doBilling.
			callback.onResult(1, index, "paid");
		}
	}

	Harness game;

	@Before
	public void setUp() {
		// These are statics that outlive a test, so each test starts with payOn, payBack and
		// teachType cleared.
		Message.payOn = Message.payBack = -1;
		Engine.teachType = 0;
	}

	/** Runs frames until the pay screen's 74 is up. */
	void toPayButton() {
		assertTrue(game.until(GCanvas.ST_PAY1, 200));
		// getButtonIndex is negative while 74 is not among Engine's buttons; the loop waits for it
		// to become the first one.
		for (int i = 0; i < 80 && Engine.getButtonIndex(74) < 0; i++) {
			game.frame();
		}
		assertEquals(0, Engine.getButtonIndex(74));
	}

	/** From the weapon screen into level 0 (its first CG first), lost there: the result's buttons. */
	void toLostResult() {
		// Button 10 starts the level and 55 leaves its first CG. isInfo and systemEvent are
		// cleared so that no box covers the result, and Rank.lose forces the loss.
		game.tapButton(10);
		assertTrue(game.until(GCanvas.ST_FIRSTCG, 200));
		game.tapButton(55);
		assertTrue(game.until(GCanvas.ST_RANK, 200));
		GCanvas.isInfo = false;
		GCanvas.systemEvent = GCanvas.SYS_NULL;
		Rank.lose();
		game.frame();
	}

	@Test
	public void payScreenAsksAndUnpaidLeadsBackWithNothingGranted() {
		game = WeaponTest.toWeapon(700, false);
		game.tapButton(5);
		toPayButton();
		game.tapButton(74);
		// Point 0 is asked for from the weapon screen; unpaid, the money stays 700, the full game
		// mark rankScore[4][9] stays -1 and PPData[0] reads 1.
		assertEquals("the weapon screen's point", 0, Message.index);
		assertTrue(game.until(GCanvas.ST_WEAPONANDCAR, 200));
		assertEquals(700, Rank.money);
		assertEquals(1, Message.PPData[0]);
		assertEquals(-1, UI.rankScore[4][9]);

		// From a lost level's gift pack (73): back to the result, its buttons usable.
		toLostResult();
		game.tapButton(73);
		toPayButton();
		game.tapButton(74);
		assertEquals(7, Message.index);
		assertTrue(game.until(GCanvas.ST_RANK, 200));
		game.frame();
		assertEquals(Rank.ST_LOST, Rank.status);
		// The lost result is shown again, with the gift pack still its second button, and gun 8 is
		// not granted.
		assertEquals(73, Engine.bn[1].id);
		assertEquals(-1, Rank.gunList[8]);
		assertEquals(1, Message.PPData[7]);

		// From the second CG: to the weapon screen rather than on.
		Engine.toNextStatus(Engine.SM_RANK_SECONDCG);
		assertTrue(game.until(GCanvas.ST_SECONDCG, 200));
		game.tapButton(64);
		toPayButton();
		game.tapButton(74);
		assertTrue(game.until(GCanvas.ST_WEAPONANDCAR, 200));
		// Button 4 leaves the weapon screen for the world map, and still nothing has been granted.
		game.tapButton(4);
		assertTrue(game.until(GCanvas.ST_WORLDMAP, 200));
		assertEquals(700, Rank.money);
		assertEquals(1, Message.PPData[0]);
	}

	@Test
	@Config(shadows = PaidBilling.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void paidPointsGrantOnceOrAgainWhenReBuyable() {
		game = new Harness().start().toTitle();
		Rank.money = 100;
		Rank.bombNum = 2;
		Data.gun[9].bulletNum = 5;
		// Two rounds over points 0 to 7, each sent only while canSendAgian allows it, so the
		// one-off points are granted once and the re-buyable ones twice.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < 8; i++) {
				if (Message.canSendAgian(i)) {
					GMIDlet.me.smsMessage(i);
					ShadowLooper.idleMainLooper();
				}
			}
		}
		// Money grows by 20000 in each of the two rounds.
		assertEquals(100 + 2 * 20000, Rank.money);
		assertEquals(2 + 20, Rank.bombNum);
		assertEquals(5 + 60, Data.gun[9].bulletNum);
		assertArrayEquals(new byte[] { 0, 1, 1, 0, 1, 1, 0, 0 }, Message.PPData);
		assertEquals(0, UI.rankScore[4][9]);
		// The bought points add guns 1, 2, 3, 6, 7 and 8 to the list.
		assertArrayEquals(new int[] { 0, 1, 2, 3, -1, -1, 6, 7, 8, -1 }, Rank.gunList);
		assertTrue(Data.gun[8].isBuy);

		// A bought one-off is refused again with the shop's message.
		GCanvas.gameStatus = GCanvas.ST_SHOP;
		UI.itemIndex = 3;
		UI.touchID = 0;
		// Buying shop item 3 again is refused with the shop's message, and the screen stays the
		// shop.
		UI.shouBuy(0);
		assertEquals("已购买，无须再购买！", GCanvas.infoStr[0]);
		assertEquals(GCanvas.ST_SHOP, GCanvas.gameStatus);

		// Bought points and goods survive a restart.
		game = new Harness().start().toTitle();
		assertArrayEquals(new byte[] { 0, 1, 1, 0, 1, 1, 0, 0 }, Message.PPData);
		assertEquals(100 + 2 * 20000, Rank.money);
		assertEquals(8, Rank.gunList[8]);
	}

	@Test
	@Config(shadows = PaidBilling.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void paidPayScreenLeadsOnByWhereItWasEntered() {
		// Lost level 0, gift pack (73): the heavy gun pack (7), and the level again.
		game = WeaponTest.toWeapon(0, false);
		toLostResult();
		game.tapButton(73);
		toPayButton();
		game.tapButton(74);
		// The paid gift pack grants gun 8 and starts the level again.
		assertEquals(8, Rank.gunList[8]);
		assertTrue(game.until(GCanvas.ST_RANK, 200));
		assertEquals(Rank.ST_PLAY, Rank.status);

		// Bought already: 74 leads on at once without asking again.
		Rank.lose();
		game.frame();
		// Message.index is set to -1 so that any new billing request would show; it stays -1.
		Message.index = -1;
		game.tapButton(73);
		toPayButton();
		game.tapButton(74);
		assertTrue(game.until(GCanvas.ST_RANK, 200));
		assertEquals(-1, Message.index);
		assertEquals(Rank.ST_PLAY, Rank.status);

		// From the second CG: the full game (0), on to the level by its first CG the first time.
		Rank.firstComing = true;
		Engine.toNextStatus(Engine.SM_RANK_SECONDCG);
		assertTrue(game.until(GCanvas.ST_SECONDCG, 200));
		game.tapButton(64);
		toPayButton();
		game.tapButton(74);
		// The full game point sets rankScore[4][9] to 0, and because firstComing is set, the game
		// goes on through the first CG.
		assertEquals(0, UI.rankScore[4][9]);
		assertTrue(game.until(GCanvas.ST_FIRSTCG, 200));
	}

	@Test
	public void aLevelsScriptAsksForItsPointAtTheClearAndUnpaidTheLevelGoesOn() {
		game = new Harness().start().toTitle();
		Engine.gameRank = 1;
		Engine.toNextStatus(Engine.SM_TO_RANK);
		assertTrue(game.until(GCanvas.ST_RANK, 300));
		for (int i = 0; i < 3000 && GCanvas.gameStatus != GCanvas.ST_PAUSE; i++) {
			// Each frame sets every visible enemy's hp to 0, so the level clears quickly and
			// reaches the script's purchase.
			for (Sprite s : Engine.sprite) {
				if (s.carTeam == Sprite.CAR_ENEMY && s.visible) {
					s.hp = 0;
				}
			}
			game.frame();
		}
		assertEquals("the purchase pauses the game", GCanvas.ST_PAUSE, GCanvas.gameStatus);
		// The script asks for point 6. It is unpaid, so gun 1 stays unowned, and a tap at the
		// screen's centre lets the level finish as won.
		assertEquals(6, Message.index);
		assertEquals(1, Message.PPData[6]);
		assertEquals(-1, Rank.gunList[1]);
		game.tap(266, 160);
		for (int i = 0; i < 200 && Rank.status != Rank.ST_WON; i++) {
			game.frame();
		}
		assertEquals(Rank.ST_WON, Rank.status);
	}
}
