/*
 * Robolectric tests of a level in play, driven frame by frame through Harness from the title
 * screen. Every check reads or sets static state in Rank, Engine, Gun, UI, Event and Record, so
 * fresh() resets the shared level fields before each test. level() must run before any helper that
 * uses g. Most tests call hold() so the level's script brings nothing in, then place enemies with
 * enemy(). They aim touches at a sprite's middle and count frames against reloadTime, END_FRAMES
 * and the flight times they assert.
 */
package com.sg.gardemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
public class RankTest {
	/**
	 * Set only by level(); enemy(), shoot() and the other helpers that touch the game need it set
	 * first.
	 */
	Harness g;

	@Before
	public void fresh() {
		// hold() and several tests write these statics, so clearing them here keeps one test's
		// status, lists, wait and control flag out of the next.
		Rank.status = 0;
		Rank.waits.clear();
		Rank.drops.clear();
		Rank.shots.clear();
		Event.waitTime = 0;
		Script.isUserCtrl = true;
	}

	/** The title, then level rank entered as the weapon screen's start does (SM_TO_RANK), guns carried. */
	void level(int rank, int... guns) {
		g = new Harness().start().toTitle();
		for (int id : guns) {
			// A gun is marked as carried by storing its own id at its index. The first carried gun
			// after the pistol is the one in hand when the level starts.
			Rank.gunList[id] = id;
		}
		// PPData[3] at 1 leaves unlimited bullets off (reloadRules sets it to 0 to turn them on),
		// so reserves count down.
		Message.PPData[3] = 1;
		Engine.gameRank = rank;
		Engine.toNextStatus(Engine.SM_TO_RANK);
		// The test fails here if until does not report the rank status within its 300-frame bound.
		assertTrue(g.until(GCanvas.ST_RANK, 300));
	}

	/** The level's script held (its wait never runs out), so only what the test brings is on the road. */
	void hold() {
		// 100000 frames is far beyond the longest run any test here makes after hold(), so the
		// script never moves on.
		Event.waitTime = 100000;
	}

	/** Enemy sprite i (team CAR_ENEMY) brought onto the road at (x, y) as n_appear does, holding still. */
	Sprite enemy(int i, int x, int y) {
		Sprite s = Engine.sprite[i];
		assertEquals(Sprite.CAR_ENEMY, s.carTeam);
		s.setStatus((byte) 0);
		s.x = (short) x;
		s.y = (short) y;
		s.visible = true;
		// With runAI off the enemy neither moves nor attacks, so its place and hp stay as the test
		// set them.
		s.runAI = false;
		// One frame lets the level process the placed sprite before the test aims at it.
		g.frames(1);
		return s;
	}

	/** Press on the middle of s for one frame (one shot), then release. */
	void shoot(Sprite s) {
		// y is taken as the sprite's bottom edge, so y - h/2 is its vertical middle, where the
		// defence area is hit.
		g.press(s.x, s.y - s.h / 2).frame();
		g.release(s.x, s.y - s.h / 2).frame();
	}

	short[] buttons() {
		// The ids are copied in the order of Engine.bn, so assertArrayEquals checks both which
		// buttons show and their order.
		short[] ids = new short[Engine.bn.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = Engine.bn[i].id;
		}
		return ids;
	}

	@Test
	public void aShotOnAnEnemyHurtsItByTheGunsAttack() {
		level(0);
		hold();
		// Level 0 holds four enemies, and with no other gun carried the pistol (id 0) is in hand.
		assertEquals(4, Rank.enemyNum);
		assertEquals(0, Rank.gun.id);
		Sprite e = enemy(1, 200, 240);
		int hp = e.hp;
		shoot(e);
		assertEquals(1, Rank.shotNum);
		assertEquals(hp - Rank.gun.attack, e.hp);
		assertFalse(Rank.isFiring);
		// A press away from every enemy still counts as a shot, but it leaves e's hp where the
		// first hit left it.
		g.frames(10).press(266, 40).frame();
		g.release(266, 40).frame();
		assertEquals("a shot into the sky", 2, Rank.shotNum);
		assertEquals(hp - Rank.gun.attack, e.hp);
	}

	@Test
	public void anEffectStillListedKeepsItsRowWhenFourHundredMoreAreAdded() {
		Effect.addEffect(120, 200, 0, Effect.EFF_DUST, 0, 2);
		// The dust row is kept by reference. Adding EFFECTMAX sparks afterwards must leave that
		// same array holding x 120 and EFF_DUST, and must put a different array at the end.
		int[] first = Effect.EffectV.lastElement();
		for (int i = 0; i < Effect.EFFECTMAX; i++) {
			Effect.addEffect(300, 100, 0, Effect.EFF_SPARKS, 0, 2);
		}
		assertEquals(120, first[Effect.EFT_X]);
		assertEquals(Effect.EFF_DUST, first[Effect.EFT_TYPE]);
		assertNotSame(first, Effect.EffectV.lastElement());
	}

	@Test
	public void holdingFiresUntilTheEnemyIsDownAndTheLevelCountsIt() {
		level(0);
		hold();
		Sprite e = enemy(2, 150, 205);
		g.press(e.x, e.y - e.h / 2);
		// Fire is held for at most 120 frames and stops early once the enemy's hp reaches 0.
		for (int i = 0; i < 120 && e.hp > 0; i++) {
			g.frame();
		}
		// The 20 frames after release let the downed enemy be hidden and counted: enemyNum goes
		// from 4 to 3 and killNum to 1.
		g.release(e.x, e.y - e.h / 2).frames(20);
		assertEquals(0, e.hp);
		assertFalse(e.visible);
		assertEquals(3, Rank.enemyNum);
		assertEquals(1, Rank.killNum);
	}

	@Test
	public void anEmptyMagazineReloadsFromTheReserve() {
		level(0, 1);
		hold();
		Gun mp5 = Rank.gun;
		assertEquals("the first carried gun after the pistol is in hand", 1, mp5.id);
		mp5.cartridge = 0;
		mp5.bulletNum = 20;
		// A press on an empty magazine starts a reload and fires nothing, so shotNum stays 0.
		// reloadTime + 1 frames let the reload finish.
		g.press(266, 60).frame();
		g.release(266, 60).frames(mp5.reloadTime + 1);
		assertEquals(20, mp5.cartridge);
		assertEquals(0, mp5.bulletNum);
		assertEquals(0, Rank.shotNum);
	}

	@Test
	public void reloadRules() {
		level(0, 1, 9);
		hold();
		Gun mp5 = Rank.gun;
		// Nothing left: the gun refuses and says so.
		mp5.cartridge = 0;
		mp5.bulletNum = 0;
		// With both magazine and reserve at 0, three pressed frames only show the info message; no
		// fire starts and nothing loads.
		g.press(266, 60).frames(3);
		assertEquals("子弹不足！", GCanvas.infoStr[0]);
		assertFalse(Rank.isFiring);
		assertEquals(0, mp5.cartridge);
		g.release(266, 60).tap(266, 160).frames(5);
		// The reload button tops the magazine up from the reserve.
		mp5.cartridge = 10;
		mp5.bulletNum = 100;
		g.tapButton(Rank.B_RELOAD).frames(mp5.reloadTime);
		assertEquals(mp5.capasity, mp5.cartridge);
		// The top-up takes capasity - 10 from the reserve. If capasity were 30, 20 rounds would
		// move and 80 would remain.
		assertEquals(100 - (mp5.capasity - 10), mp5.bulletNum);
		// Unlimited bullets (purchase 3) reload from an empty reserve, but not the rocket launcher.
		Message.PPData[3] = 0;
		mp5.cartridge = 0;
		g.tapButton(Rank.B_RELOAD).frames(mp5.reloadTime);
		assertEquals(mp5.capasity, mp5.cartridge);
		// With unlimited bullets on, the magazine refills while the reserve keeps its count.
		assertEquals(100 - (mp5.capasity - 10), mp5.bulletNum);
		Rank.changeGun(9);
		Rank.gun.cartridge = 0;
		Rank.gun.bulletNum = 0;
		// The rocket launcher (gun 9) stays empty with an empty reserve even while unlimited
		// bullets are on.
		g.tapButton(Rank.B_RELOAD).frames(Rank.gun.reloadTime + 1);
		assertEquals(0, Rank.gun.cartridge);
		// The pistol's reserve is endless.
		Message.PPData[3] = 1;
		Rank.changeGun(0);
		Gun pistol = Rank.gun;
		int reserve = pistol.bulletNum;
		pistol.cartridge = 0;
		g.press(266, 60).frame();
		g.release(266, 60).frames(pistol.reloadTime + 1);
		assertEquals(pistol.capasity, pistol.cartridge);
		// The pistol refills without drawing its reserve down, whatever purchase 3 is set to.
		assertEquals(reserve, pistol.bulletNum);
		// Changing guns drops a reload in progress.
		pistol.cartridge = 0;
		// With guns 0, 1 and 9 carried, three change taps come back round to the pistol. The
		// reload started first is dropped, so its magazine stays at 0.
		g.tapButton(Rank.B_RELOAD).tapButton(Rank.B_CHANGE).tapButton(Rank.B_CHANGE).tapButton(Rank.B_CHANGE)
				.frames(pistol.reloadTime + 1);
		assertEquals(0, Rank.gun.id);
		assertEquals(0, pistol.cartridge);
	}

	@Test
	public void theChangeButtonGoesThroughTheCarriedGuns() {
		level(0, 3, 9);
		hold();
		assertEquals(3, Rank.gun.id);
		// The order goes up by id from 3 to 9, wraps to the pistol (0), then back to 3.
		g.tapButton(Rank.B_CHANGE);
		assertEquals(9, Rank.gun.id);
		g.tapButton(Rank.B_CHANGE);
		assertEquals(0, Rank.gun.id);
		g.tapButton(Rank.B_CHANGE);
		assertEquals(3, Rank.gun.id);
	}

	@Test
	public void aRocketLandsAfterItsFlightAndHurtsTheEnemiesNearIt() {
		level(0, 9);
		hold();
		g.tapButton(Rank.B_CHANGE);
		assertEquals(9, Rank.gun.id);
		// b is 60 px from a and is hurt by the blast. far is 80 px across and 100 px up from a,
		// about 128 px, and is left unhurt.
		Sprite a = enemy(1, 200, 240), b = enemy(2, 260, 240), far = enemy(3, 120, 140);
		int hp = a.hp, farHp = far.hp;
		g.press(a.x, a.y - a.h / 2).frame();
		assertTrue("the enemy under the aim is locked on", a.isRocketLock);
		g.release(a.x, a.y - a.h / 2);
		// Release alone adds no frame, so the rocket is still in flight and a's hp is unchanged.
		assertEquals("still flying", hp, a.hp);
		g.frames(4);
		assertEquals(0, a.hp);
		assertEquals(0, b.hp);
		assertEquals(farHp, far.hp);
	}

	@Test
	public void aGrenadeHurtsEveryEnemyOnScreen() {
		level(0);
		hold();
		Rank.bombNum = 1;
		// near and far lie inside the 533-dp-wide screen of the config qualifiers; away at x 650
		// is past its edge.
		Sprite near = enemy(1, 120, 240), far = enemy(2, 400, 205), away = enemy(3, 650, 275);
		int hp = away.hp;
		g.tapButton(Rank.B_BOMB).frames(2);
		assertEquals(0, Rank.bombNum);
		assertEquals(0, near.hp);
		assertEquals(0, far.hp);
		assertEquals("off screen", hp, away.hp);
		// With bombNum at 0, another tap only shows the out-of-grenades info message.
		g.frames(20).tapButton(Rank.B_BOMB).frames(2);
		assertEquals("手雷不足！", GCanvas.infoStr[0]);
	}

	@Test
	public void anEnemyShotFliesToTheCarAndHurtsIt() {
		level(0);
		hold();
		Sprite car = Engine.sprite[0];
		// The car's maximum is the base UI.hp plus the bonus for the current armour level.
		assertEquals(UI.hp + UI.armouredAdd[UI.armouredLevel], car.hp_max);
		int hp = car.hp;
		// The last argument is the damage the shot does on landing: 50 here, as the asserts below
		// show.
		Rank.addShot(60, 200, 300, 250, 0, 50);
		g.frames(5);
		assertEquals("still flying", hp, car.hp);
		// Within 35 frames the shot lands: its damage comes off the car, is added to lossHP and
		// the shot list empties.
		g.frames(30);
		assertEquals(hp - 50, car.hp);
		assertEquals(50, Rank.lossHP);
		assertEquals(0, Rank.shots.size());
	}

	@Test
	public void aDropIsCollectedByTouchingIt() {
		level(0);
		hold();
		int money = Rank.money;
		Rank.addDropList(150, 150, 0, 2, 0, 54, 47, 1);
		Rank.addDropList(300, 120, 0, 0, 0, 54, 47, 100);
		// A tap 10 px off the bomb drop's point still collects it, and a touch on a drop fires no
		// shot.
		g.tap(160, 160);
		assertEquals(1, Rank.bombNum);
		assertEquals("the touch picks up, it does not fire", 0, Rank.shotNum);
		g.tap(300, 120);
		assertEquals(money + 100, Rank.money);
		assertEquals(0, Rank.drops.size());
		// One left lying goes after a while.
		Rank.addDropList(150, 150, 0, 1, 0, 54, 47, 200);
		// A drop left lying is removed within 310 frames.
		g.frames(310);
		assertEquals(0, Rank.drops.size());
	}

	@Test
	public void winningOpensTheNextLevelPaysAndSaves() {
		level(0);
		// tutorial() stands in for hold(), so the script goes on to bring its waves.
		tutorial();
		int money = Rank.money;
		// The level brings its cars; every one on the screen is shot at until the level is won.
		for (int f = 0; f < 3000 && Rank.status < Rank.ST_WON; f++) {
			Sprite t = null;
			for (int i = 1; i < Engine.sprite.length; i++) {
				Sprite s = Engine.sprite[i];
				// Only enemies between x 20 and 513 are targets, inside the 533-wide screen. When
				// several qualify, the last in the sprite array is taken.
				if (Rank.isEnemy(s) && s.x > 20 && s.x < 513) {
					t = s;
				}
			}
			if (t == null) {
				g.frame();
			} else {
				shoot(t);
			}
		}
		assertEquals(Rank.ST_WON, Rank.status);
		assertTrue(Rank.score >= 1 && Rank.score <= 3);
		assertEquals(Rank.score, UI.rankScore[0][0]);
		// An entry of 0 marks the next level as open; theCarAtNoHpLoses shows -1 for a shut one.
		assertEquals("the next level is open", 0, UI.rankScore[0][1]);
		// The 1200 is the tutorial grant below, added on top of the kills' money and the reward.
		assertTrue("the cars' money and the reward", Rank.money >= money + Rank.reward + 1200);
		assertArrayEquals(new short[] { 46, 47, 48, 49 }, buttons());
		// The weapon tutorial (T_TO_WEAPON) grants 1200 after the save and leaves only 48 unlocked.
		assertTrue(Engine.isTeach);
		assertEquals(Engine.T_TO_WEAPON, Engine.teachType);
		int now = Rank.money;
		Record.readDB();
		// The saved money is 1200 below the current amount, so the save ran before the tutorial
		// grant.
		assertEquals(now - 1200, Rank.money);
		assertFalse(Rank.firstComing);
		g.tapButton(48);
		assertTrue(g.until(GCanvas.ST_WEAPONANDCAR, 100));
	}

	@Test
	public void aBossHitBelow800WhileWaitingGoesOnIntoItsSecondPhase() {
		level(9);
		hold();
		// Level 9 has one boss, and it is the last sprite in the array.
		Sprite boss = Engine.sprite[Engine.sprite.length - 1];
		assertEquals(Sprite.AI_APQ1, boss.AIType);
		boss.x = 200;
		boss.y = 260;
		boss.visible = boss.runAI = true;
		boss.setStatus(Sprite.ST_WAIT);
		// The boss is left with 700 hp, below the 800 that starts its second phase.
		boss.injure(boss.hp - 700);
		int x = boss.x;
		for (int i = 0; i < 300 && Rank.lossHP == 0; i++) {
			g.frame();
		}
		assertTrue("it fires", Rank.lossHP > 0);
		g.frames(30);
		assertTrue("it moves", boss.x != x);
	}

	@Test
	public void theCarAtNoHpLoses() {
		level(0);
		hold();
		Engine.sprite[0].injure(Engine.sprite[0].hp);
		// END_FRAMES + 5 frames give the level time to end and show its result buttons.
		g.frames(Rank.END_FRAMES + 5);
		assertEquals(Rank.ST_LOST, Rank.status);
		assertArrayEquals(new short[] { 46, 73, 50, 49 }, buttons());
		assertEquals("the next level stays shut", -1, UI.rankScore[0][1]);
		g.tapButton(46);
		assertTrue("with the next level shut, 46 plays this one again", g.until(GCanvas.ST_RANK, 300));
		assertEquals(0, Engine.gameRank);
		assertEquals(Rank.ST_PLAY, Rank.status);
		// Replaying the level restores the car to full hp.
		assertEquals(Engine.sprite[0].hp_max, Engine.sprite[0].hp);
	}

	@Test
	public void resultButtonsLeadOn() {
		level(9);
		hold();
		Engine.teachEvent[Engine.T_TO_WEAPON] = 1;
		// rankOver ends the level as a win with no enemy downed.
		Rank.rankOver = true;
		g.frames(Rank.END_FRAMES + 5);
		assertEquals(Rank.ST_WON, Rank.status);
		// Winning rank 9, the last of ten in chapter 0, opens rankScore[1][0]. The index pairs are
		// chapter and level, so rank 3's next level is rankScore[0][4].
		assertEquals("the next chapter opens", 0, UI.rankScore[1][0]);
		g.tapButton(46);
		assertTrue("a chapter's last level leads to the second CG", g.until(GCanvas.ST_SECONDCG, 300));
		assertEquals(10, Engine.gameRank);
		// Lost with the next level open: 46 goes on to it; 49 is the shop.
		level(3);
		// The next level is opened before the loss, so 46 goes on to rank 4 instead of replaying.
		UI.rankScore[0][4] = 0;
		Engine.sprite[0].injure(Engine.sprite[0].hp);
		g.frames(Rank.END_FRAMES + 5);
		g.tapButton(46);
		assertTrue(g.until(GCanvas.ST_RANK, 300));
		assertEquals(4, Engine.gameRank);
		Engine.sprite[0].injure(Engine.sprite[0].hp);
		g.frames(Rank.END_FRAMES + 5);
		g.tapButton(49);
		assertTrue(g.until(GCanvas.ST_SHOP, 300));
	}

	@Test
	public void theInGameMenuResumesRestartsOrLeaves() {
		level(0);
		hold();
		int hp = Engine.sprite[0].hp;
		// An enemy shot is left in flight to show that the menu freezes it.
		Rank.addShot(60, 200, 300, 250, 0, 50);
		g.tapButton(Rank.B_MENU);
		assertEquals(GCanvas.ST_MIDMENU, GCanvas.gameStatus);
		assertArrayEquals(new short[] { 70, 71, 72 }, buttons());
		// A touch and 40 frames under the menu neither fire nor let the shot land.
		g.tap(266, 60).frames(40);
		assertEquals("no shot under the menu", 0, Rank.shotNum);
		assertEquals("the level stands still", hp, Engine.sprite[0].hp);
		// 71 resumes the level; within 30 frames the frozen shot lands for its 50.
		g.tapButton(71);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		assertArrayEquals(Rank.CONTROLS, buttons());
		g.frames(30);
		assertEquals(hp - 50, Engine.sprite[0].hp);
		g.tap(266, 60);
		assertEquals(1, Rank.shotNum);
		// 72 restarts the level, which clears the shot count.
		g.tapButton(Rank.B_MENU).tapButton(72);
		assertTrue(g.until(GCanvas.ST_RANK, 300));
		assertEquals("restarted", 0, Rank.shotNum);
		Rank.money += 50;
		int money = Rank.money;
		// 70 leaves to the title screen and saves; readDB after zeroing money brings the amount
		// back.
		g.tapButton(Rank.B_MENU).tapButton(70);
		assertTrue(g.until(GCanvas.ST_WAIT, 300));
		Rank.money = 0;
		Record.readDB();
		assertEquals("saved on leaving", money, Rank.money);
	}

	@Test
	public void theScoreComesFromHitRateAndDamageAndTheFirstTopScorePaysMore() {
		level(0);
		hold();
		Engine.teachEvent[Engine.T_TO_WEAPON] = 1;
		int money = Rank.money;
		Rank.shotNum = 10;
		Rank.killNum = 1;
		Rank.rankOver = true;
		g.frames(Rank.END_FRAMES + 5);
		// One kill in 10 shots and no damage taken earn the top score, 3.
		assertEquals("10% hit, no damage", 3, Rank.score);
		// A first top score pays 3 × 100 plus 500, 800 in all.
		assertEquals(3 * 100 + 500, Rank.reward);
		assertEquals(money + Rank.reward, Rank.money);
		assertEquals(3, UI.rankScore[0][0]);
		// 47 plays the same level again.
		g.tapButton(47);
		assertTrue(g.until(GCanvas.ST_RANK, 300));
		hold();
		Rank.shotNum = 20;
		Rank.killNum = 1;
		Engine.sprite[0].injure(Engine.sprite[0].hp_max * 31 / 100);
		Rank.lossHP = Engine.sprite[0].hp_max * 31 / 100;
		Rank.rankOver = true;
		g.frames(Rank.END_FRAMES + 5);
		// One kill in 20 shots with 31% of hp lost scores 1. The reward is 1 × 100 with no bonus,
		// and the stored best stays 3.
		assertEquals("5% hit, 31% damage", 1, Rank.score);
		assertEquals(100, Rank.reward);
		assertEquals("the best score is kept", 3, UI.rankScore[0][0]);
	}

	/** Dismisses the info that shows, as a touch does. */
	void dismiss() {
		assertTrue(GCanvas.isInfo);
		// Three frames before the tap and twelve after give the info time to open and to close.
		g.frames(3).tap(266, 200).frames(12);
		assertFalse(GCanvas.isInfo);
	}

	/** Level 0's tutorial, run by its script, each step ended by the touch or aim it asks for. */
	void tutorial() {
		g.frames(45);
		assertFalse("no control while the info shows", Script.isUserCtrl);
		dismiss();
		Sprite car = Engine.sprite[1];
		int x = car.x, y = car.y - car.h / 2;
		assertTrue(Script.isUserCtrl);
		assertTrue(Rank.gesture != null && Rank.teachImages.size() == 1);
		// The low byte is blue; the mask darkens the screen away from the car, so x 60 reads
		// darker than x 100 next to it.
		assertTrue("masked but for the car", (g.screen.getPixel(60, 235) & 0xff) < (g.screen.getPixel(100, 235) & 0xff));
		// A press 60 px above the car's middle misses it, so the aim guide stays up.
		g.press(x, y - 60).frame();
		g.release(x, y - 60).frames(3);
		assertTrue("the aim is not on it yet", Rank.aimPos != null);
		g.press(x, y).frame();
		g.release(x, y).frames(8);
		assertTrue(Rank.aimPos == null && Rank.mask == null && Rank.gesture == null && Rank.teachImages.isEmpty());
		assertFalse(Script.isUserCtrl);
		// Each of the reload, grenade and change steps shows an info, ignores a tap outside its
		// area, then ends when its own button is tapped.
		for (short id : new short[] { Rank.B_RELOAD, Rank.B_BOMB, Rank.B_CHANGE }) {
			dismiss();
			assertEquals(1, Rank.teachImages.size());
			g.tap(266, 100).frames(3);
			assertTrue("touched outside the area", Rank.teachArea != null);
			g.tapButton(id).frames(3);
			assertTrue(Rank.teachArea == null && Rank.teachImages.isEmpty());
		}
		assertEquals("the grenade given for its step downs the car", 0, car.hp);
		dismiss();
		assertTrue(Script.isUserCtrl);
	}

	@Test
	public void theFirstLevelTeachesThroughItsScriptThenGoesOnToItsWaves() {
		level(0);
		tutorial();
		assertFalse(Engine.sprite[2].visible);
		// Within 60 frames after the tutorial, sprite 2 drives in.
		g.frames(60);
		assertTrue("the first wave's other car drives in", Engine.sprite[2].visible);
	}

	@Test
	public void whileTheScriptWaitsNoEventRuns() {
		level(0);
		Event.waitTime = 50;
		// 40 frames fall inside the 50-frame wait, so no car has come in yet; the 60 frames after
		// take it past.
		g.frames(40);
		for (int i = 1; i < Engine.sprite.length; i++) {
			assertFalse("no car brought in yet", Engine.sprite[i].visible);
		}
		g.frames(60);
		assertTrue(Engine.sprite[1].visible);
	}
}
