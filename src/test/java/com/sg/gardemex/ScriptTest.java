/*
 * Tests the level scripts without the frame loop. start() boots the game, loads the data that
 * sm_open loads, and clears the static level flags. Each test then loads a script with
 * Script.loadScript and runs its init events through init(). It steps the event by hand with
 * run(), which clears Event.waitTime after each step so a wait never holds an event back. Sprites
 * are driven by calling their own run().
 */
package com.sg.gardemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
public class ScriptTest {
	/** The game started, with the data sm_open loads, and no level state left from another test. */
	@Before
	public void start() {
		new Harness().start();
		Data.loadSpriteData();
		Data.loadEffData();
		Data.loadDB();
		Map.objData = Data.readArray("data/Def_Obj.dat");
		Rank.enemyNum = 0;
		Rank.rankOver = Rank.isCheckClear = false;
		Event.waitTime = 0;
	}

	static int visibleEnemies() {
		int n = 0;
		for (int i = 1; i < Engine.sprite.length; i++) {
			n += Engine.sprite[i].visible ? 1 : 0;
		}
		return n;
	}

	/** As Engine.sm_rank does: runs the init events until all have ended (one row a call). */
	static boolean init() {
		// Each call to runInitEvent handles one row and returns true once every init event has
		// ended. If 20 calls do not reach that end, the result is false.
		for (int i = 0; i < 20; i++) {
			if (Script.runInitEvent()) {
				return true;
			}
		}
		return false;
	}

	static void run(Event e, int times) {
		for (int i = 0; i < times; i++) {
			e.run();
			// Clearing the wait after every step lets the next call go on at once, in place of
			// frames passing.
			Event.waitTime = 0;
		}
	}

	@Test
	public void everyLevelLoadsItsMapSpritesAndEvents() throws Exception {
		int first = 0;
		for (int rank = 0; rank < 50; rank++) {
			Engine.gameRank = rank;
			Script.loadScript(rank);
			// Map names must run from "000" to "013".
			assertTrue(Map.fileName, Map.fileName.matches("0(0\\d|1[0-3])"));
			Map.loadDecorationDat(Map.fileName);
			assertTrue(Map.decData.length > 0);
			Sprite car = Engine.sprite[0];
			assertEquals(0, car.model);
			assertEquals(Sprite.CAR_ROLE, car.carTeam);
			int bosses = 0;
			for (int i = 1; i < Engine.sprite.length; i++) {
				Sprite s = Engine.sprite[i];
				assertEquals(Sprite.CAR_ENEMY, s.carTeam);
				assertTrue(s.AIType >= Sprite.AI_NORMAL && s.AIType <= Sprite.AI_JLF);
				assertNotNull(Data.defaultArea[s.model]);
				assertFalse(s.visible);
				bosses += s.AIType > Sprite.AI_NORMAL ? 1 : 0;
			}
			// A level has one boss when rank % 10 is 9, or when rank is 20 or more and rank % 10
			// is 5, e.g. 9, 19, 25 and 29; every other level has none.
			assertEquals("rank " + rank, rank % 10 == 9 || rank >= 20 && rank % 10 == 5 ? 1 : 0, bosses);
			assertTrue(init());
			assertTrue(car.visible);
			assertEquals(1, Script.gEvents.length);
			if (rank == 0) {
				first = Engine.sprite.length;
			}
		}
		// Level 0 has five sprites: the player's car at index 0 and four enemies.
		assertEquals("level 0: four cars", 5, first);
		assertTrue(Engine.sprite.length > 3 * first);
	}

	@Test
	public void wavesAndWaitsRunThroughCheckClearToRankOver() throws Exception {
		Script.loadScript(2);
		assertTrue(init());
		Rank.enemyNum = 4;
		Event e = Script.gEvents[0];
		int waits = 0;
		for (int i = 0; i < 40; i++) {
			e.run();
			// Counts the steps that set a wait, to show that the script stops to wait more than
			// three times.
			waits += Event.waitTime > 0 ? 1 : 0;
			Event.waitTime = 0;
		}
		assertTrue(waits > 3);
		assertEquals("the first wave drives in and is waited for", 2, visibleEnemies());
		// Lowering enemyNum to 2 stands for two enemies downed, which lets the second wave come
		// in.
		Rank.enemyNum = 2;
		run(e, 40);
		assertEquals(4, visibleEnemies());
		assertTrue(Rank.isCheckClear);
		assertFalse(Rank.rankOver);
		// Rank ends the wait through the path index Rank.sender got, the s_checkClear row's (4th
		// from the end; rows and path indexes go in step).
		Rank.enemyNum = 0;
		// setEnd takes a path index; with rows and path indexes in step, size() - 4 is the
		// s_checkClear row named above.
		e.setEnd(e.path.size() - 4);
		run(e, 10);
		assertTrue(Rank.rankOver);
		// scriptVar[0] at 1 marks the script as done, so the later runs leave rankOver false.
		assertEquals("completed, it does not run again", 1, Variable.scriptVar[0]);
		Rank.rankOver = false;
		run(e, 10);
		assertFalse(Rank.rankOver);
	}

	@Test
	public void enemiesDriveInAttackThePlayersCarAndDieWhenHit() throws Exception {
		Script.loadScript(2);
		init();
		Rank.enemyNum = 4;
		run(Script.gEvents[0], 3);
		Sprite car = Engine.sprite[0], enemy = Engine.sprite[1];
		int hp = car.hp;
		// Every sprite runs each pass, for at most 200 passes, until the player's car loses hp.
		for (int i = 0; i < 200 && car.hp == hp; i++) {
			for (Sprite s : Engine.sprite) {
				s.run();
			}
		}
		assertTrue("an attack frame hurts the player's car", car.hp < hp);
		// enemyAt gives the sprite index at a point: 1 at the enemy's middle, and -1 two pixels
		// above its top.
		assertEquals("its defence area is the car", 1, Rank.enemyAt(enemy.x, enemy.y - enemy.h / 2));
		assertEquals(-1, Rank.enemyAt(enemy.x, enemy.y - enemy.h - 2));
		enemy.injure(enemy.hp);
		for (int i = 0; i < 30; i++) {
			enemy.run();
		}
		assertFalse(enemy.visible);
		assertEquals(3, Rank.enemyNum);
	}
}
