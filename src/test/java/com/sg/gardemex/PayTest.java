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

import java.util.Arrays;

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
			callback.onResult(1, index, "paid");
		}
	}

	Harness game;

	@Before
	public void setUp() {
		game = new Harness().start().toTitle();
		points();
		Message.payOn = Message.payBack = -1;
		Rank.status = 0;
		if (Data.gun == null) {
			Data.gun = new Gun[10];
			for (int i = 0; i < 10; i++) {
				Data.gun[i] = new Gun();
				Data.gun[i].id = i;
			}
		}
	}

	/** Points 0..7 as db.dat's contract has them: 1, 2, 4, 5 re-buyable, none bought. */
	static void points() {
		Message.PPContext = new String[8];
		for (int i = 0; i < 8; i++) {
			Message.PPContext[i] = "point00" + i;
		}
		Message.reBuy = new byte[] { 0, 1, 1, 0, 1, 1, 0, 0 };
		Message.PPData = new byte[8];
		Arrays.fill(Message.PPData, (byte) 1);
	}

	/** Leaves the screen shown by transition sm and runs frames until the pay screen's 74 is up. */
	void toPayButton(byte sm) {
		Engine.toNextStatus(sm);
		assertTrue(game.until(GCanvas.ST_PAY1, 120));
		for (int i = 0; i < 80 && Engine.getButtonIndex(74) < 0; i++) {
			game.frame();
		}
		assertEquals(0, Engine.getButtonIndex(74));
	}

	@Test
	public void payScreenAsksAndUnpaidLeadsBackWithNothingGranted() {
		Rank.money = 700;
		GCanvas.setST(GCanvas.ST_WEAPONANDCAR, 0);
		toPayButton(Engine.SM_WEAPON_PAY);
		game.tapButton(74);
		assertEquals("74 asked for the weapon screen's point", 0, Message.index);
		assertTrue(game.until(GCanvas.ST_WEAPONANDCAR, 60));
		assertEquals(700, Rank.money);
		assertEquals(1, Message.PPData[0]);
		assertEquals(-1, UI.rankScore[4][9]);

		// From the second CG, unpaid goes to the weapon screen rather than on.
		GCanvas.setST(GCanvas.ST_SECONDCG, 0);
		toPayButton(Engine.SM_SECONDCG_PAY);
		game.tapButton(74);
		assertTrue(game.until(GCanvas.ST_WEAPONANDCAR, 60));
		assertEquals(1, Message.PPData[0]);
		assertEquals(-1, UI.rankScore[4][9]);
	}

	@Test
	public void unpaidShopPurchasePausesAndATapResumesTheShop() {
		Rank.money = 300;
		Engine.toNextStatus(Engine.SM_WEAPON_SHOP);
		assertTrue(game.until(GCanvas.ST_SHOP, 60));
		UI.itemIndex = 0;
		UI.touchID = 1;
		UI.shouBuy(1);
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		game.frames(3);
		assertEquals(300, Rank.money);
		assertArrayEquals(new byte[] { 1, 1, 1, 1, 1, 1, 1, 1 }, Message.PPData);
		game.tap(266, 160);
		assertEquals(GCanvas.ST_SHOP, GCanvas.gameStatus);
		assertEquals(-1, Message.payOn);
	}

	@Test
	@Config(shadows = PaidBilling.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void paidPointsGrantOnceOrAgainWhenReBuyable() {
		Rank.money = 100;
		Rank.bombNum = 2;
		Data.gun[9].bulletNum = 5;
		Engine.sprite = new Sprite[] { new Sprite() };
		Engine.sprite[0].hp_max = 500;
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < 8; i++) {
				if (Message.canSendAgian(i)) {
					GMIDlet.me.smsMessage(i);
					ShadowLooper.idleMainLooper();
				}
			}
		}
		assertEquals(100 + 25000 + 20000, Rank.money);
		assertEquals(2 + 20, Rank.bombNum);
		assertEquals(5 + 60, Data.gun[9].bulletNum);
		assertArrayEquals(new byte[] { 0, 1, 1, 0, 1, 1, 0, 0 }, Message.PPData);
		assertEquals(0, UI.rankScore[4][9]);
		assertArrayEquals(new int[] { 0, 1, -1, -1, -1, -1, -1, -1, -1, -1 }, Rank.gunList);
		assertTrue(Data.gun[1].isBuy);
		assertEquals(500, Engine.sprite[0].hp);

		// A bought one-off is refused again with the shop's message.
		GCanvas.gameStatus = GCanvas.ST_SHOP;
		UI.itemIndex = 3;
		UI.touchID = 0;
		UI.shouBuy(0);
		assertEquals("已购买，无须再购买！", GCanvas.infoStr[0]);
		assertEquals(GCanvas.ST_SHOP, GCanvas.gameStatus);

		// Bought points survive a restart.
		game = new Harness().start().toTitle();
		Arrays.fill(Message.PPData, (byte) 1);
		Record.readSmsDB();
		assertArrayEquals(new byte[] { 0, 1, 1, 0, 1, 1, 0, 0 }, Message.PPData);
	}

	@Test
	@Config(shadows = PaidBilling.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void paidPayScreenLeadsOnByWhereItWasEntered() {
		// The result of level 3, won: its point is 0, then back to the result and its buttons.
		Engine.gameRank = 3;
		Rank.status = 4;
		GCanvas.setST(GCanvas.ST_RANK, 0);
		toPayButton(Engine.SM_RANK_PAY);
		game.tapButton(74);
		assertEquals(0, Message.PPData[0]);
		assertEquals(0, UI.rankScore[2][5]);
		game.frame();
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		assertEquals(48, Engine.bn[2].id);

		// Bought already: 74 leads on without asking again.
		Message.index = -1;
		toPayButton(Engine.SM_RANK_PAY);
		game.tapButton(74).frame();
		assertEquals(-1, Message.index);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);

		// Lost level 5: the car's life back, and the level again.
		Engine.gameRank = 5;
		Rank.status = 5;
		toPayButton(Engine.SM_RANK_PAY);
		game.tapButton(74);
		assertEquals(7, Message.index);
		assertEquals(Engine.SM_PAYTO_RANK, Engine.SM_type);

		// From the second CG (point 0 bought) on to the level, the first time by its first CG.
		GCanvas.setST(GCanvas.ST_SECONDCG, 0);
		toPayButton(Engine.SM_SECONDCG_PAY);
		game.tapButton(74);
		assertTrue(game.until(GCanvas.ST_FIRSTCG, 60));
	}
}
