/*
 * Drives the game through Harness from the title screen (ST_WAIT) through the daily reward screen
 * (ST_GET), the main menu and the world map, each helper building on the one before it. Tests
 * check the game's statics (Rank, UI, Engine, Sound) and the dialogs and toasts that Robolectric's
 * shadows record. A second call to title() resets every static and starts a new activity, so
 * whatever is still set afterwards must have been read back from the save that Record.writeDB
 * writes.
 */
package com.sg.gardemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Title, daily reward, main menu, help, about, sound, more games, exit and the world map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	@Before
	public void freshVolume() {
		// currentVol is a static that the volume tests change, so every test starts from 8. From
		// 8, one volume-down step gives the 6 that volumeKeysStepTheMusicAndTurnSoundBackOn
		// expects.
		GCanvas.currentVol = 8;
	}

	private static Harness title() {
		// start() resets the statics first, so every call begins as a fresh process would, apart
		// from what is saved.
		Harness g = new Harness().start().toTitle();
		assertEquals(GCanvas.ST_WAIT, GCanvas.gameStatus);
		return g;
	}

	private static Harness reward() {
		Harness g = title();
		// Button 51 on the title leads to the reward screen unless today's card was already
		// claimed; see the end of dayOneIsClaimedOnceAndKeptOverARestart.
		g.tapButton(51);
		assertTrue(g.until(GCanvas.ST_GET, 100));
		return g;
	}

	private static Harness menu() {
		Harness g = reward();
		g.tapButton(56);
		assertTrue(g.until(GCanvas.ST_MENU, 100));
		return g;
	}

	private static Harness worldMap() {
		Harness g = menu();
		// Button 0 on the menu opens the world map.
		g.tapButton(0);
		assertTrue(g.until(GCanvas.ST_WORLDMAP, 100));
		return g;
	}

	@Test
	public void dayOneIsClaimedOnceAndKeptOverARestart() {
		Harness g = reward();
		// Button 58 is the day 2 card and 57 the day 1 card; a card out of order grants neither
		// money nor bombs.
		g.tapButton(58);
		assertEquals("day 2 before day 1", 0, Rank.money + Rank.bombNum);
		g.tapButton(57);
		assertEquals(100, Rank.money);
		assertEquals(1, UI.isGet[0]);
		// With day 1 already taken today, the day 2 card still grants nothing.
		g.tapButton(58);
		assertEquals("one card a day", 0, Rank.bombNum);
		g.tapButton(56);
		assertTrue(g.until(GCanvas.ST_MENU, 100));
		// After the restart the 100 money is still there, and the claim is remembered, so 51 skips
		// the reward screen.
		g = title();
		assertEquals(100, Rank.money);
		g.tapButton(51);
		assertTrue("claimed today: straight to the menu", g.until(GCanvas.ST_MENU, 100));
	}

	@Test
	public void cardsGrantWhatTheyShowInOrder() {
		Harness g = reward();
		// Owning gun 1 with 100 bullets lets the day 3 card's grant be measured: 100 + 200 = 300.
		Rank.gunList[1] = 1;
		Data.gun[1].bulletNum = 100;
		short rockets = Data.gun[9].bulletNum, pistol = Data.gun[0].bulletNum;
		UI.isGet = new int[] { 1, 1, 0, 0, 0, 0 };
		g.tapButton(60);
		assertEquals("day 4 before day 3", 0, UI.isGet[3]);
		g.tapButton(59);
		assertEquals(300, Data.gun[1].bulletNum);
		assertEquals(pistol, Data.gun[0].bulletNum);
		assertTrue(UI.haveGet);
		// haveGet stays true after a claim and blocks another card the same day, so it is cleared
		// before each further tap.
		UI.haveGet = false;
		UI.isGet = new int[] { 1, 1, 1, 1, 0, 0 };
		g.tapButton(61);
		// The day 5 card (61) adds 5 rockets to gun 9.
		assertEquals(rockets + 5, Data.gun[9].bulletNum);
		UI.haveGet = false;
		g.tapButton(63);
		assertEquals("big card before day 6", 0, Rank.money);
		UI.isGet = new int[] { 1, 1, 1, 1, 1, 1 };
		// Once all six days are marked, the big card (63) grants 300 money and 5 bombs and starts
		// the cycle over with every day cleared.
		g.tapButton(63);
		assertEquals(300, Rank.money);
		assertEquals(5, Rank.bombNum);
		assertArrayEquals(new int[6], UI.isGet);
	}

	private static void lastOpened(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		GMIDlet.lastYear = c.get(Calendar.YEAR);
		// Calendar months count from 0, so 1 is added to store the month as 1 to 12.
		GMIDlet.lastMonth = c.get(Calendar.MONTH) + 1;
		GMIDlet.lastDay = c.get(Calendar.DAY_OF_MONTH);
		// Writing the save makes the next start see the game as last opened daysAgo days before
		// today.
		Record.writeDB();
	}

	@Test
	public void aNewDayOpensTheNextCardAndAMissedDayStartsOver() {
		title();
		UI.isGet = new int[] { 1, 1, 0, 0, 0, 0 };
		lastOpened(1);
		// Opened yesterday: the streak goes on, the claimed days stay and today's card is open
		// again.
		title();
		assertFalse(UI.haveGet);
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 0 }, UI.isGet);
		lastOpened(2);
		// Two days ago means a day was missed, so every claim is cleared.
		title();
		assertFalse(UI.haveGet);
		assertArrayEquals(new int[6], UI.isGet);
	}

	@Test
	public void helpOpensAndATouchGoesBack() {
		Harness g = menu();
		g.tapButton(52);
		assertTrue(g.until(GCanvas.ST_HELP, 50));
		// The same point that opened help is tapped again; after five more frames the screen must
		// still be the menu.
		g.tapButton(52);
		assertTrue(g.until(GCanvas.ST_MENU, 50));
		g.frames(5);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	@Test
	public void aboutShowsTheAboutBox() {
		menu().tapButton(53);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("关于", shadowOf(about).getTitle().toString());
	}

	@Test
	public void soundSwitchesMusicAndEffectsOffAndOn() {
		Harness g = menu();
		g.tapButton(54);
		assertFalse(Sound.isPlayBG || Sound.isPlayEffect);
		g.tapButton(54);
		assertTrue(Sound.isPlayBG && Sound.isPlayEffect);
	}

	@Test
	public void moreGamesSaysThereAreNone() {
		// Button 76 is more games.
		menu().tapButton(76);
		assertEquals("暂无更多游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitAsksAndCancelKeepsTheMenu() {
		Harness g = menu();
		g.tapButton(1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling with the negative button must leave the game on the menu.
		assertEquals("退出游戏？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		g.frames(2);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	@Test
	public void worldMapTeachesLevelOneWhichLeadsToTheWeaponScreen() {
		Harness g = worldMap();
		// The first visit to the world map runs its tutorial.
		assertTrue(Engine.isTeach);
		assertEquals(Engine.T_WORLDMAP, Engine.teachType);
		// Button 19 is back (it returns to the title in the next test) and is ignored while
		// teaching.
		g.tapButton(19);
		assertEquals("only level 1 while teaching", GCanvas.ST_WORLDMAP, GCanvas.gameStatus);
		// Button 26 picks level 1, which ends that tutorial step and opens the weapon screen with
		// gameRank 0.
		g.tapButton(26);
		assertEquals(1, Engine.teachEvent[Engine.T_WORLDMAP]);
		assertEquals(0, Engine.gameRank);
		assertEquals(GCanvas.ST_WEAPONANDCAR, GCanvas.gameStatus);
	}

	@Test
	public void lockedLevelsAndChaptersAreRefusedAndBackGoesToTheTitle() {
		Harness g = menu();
		// Marking the world-map tutorial as done skips it.
		Engine.teachEvent[Engine.T_WORLDMAP] = 1;
		g.tapButton(0);
		assertTrue(g.until(GCanvas.ST_WORLDMAP, 100));
		assertFalse(Engine.isTeach);
		g.tapButton(27);
		assertTrue("level 2 is locked", GCanvas.isInfo);
		// A tap at the centre of the 533x320 screen closes the info box.
		g.frames(3).tap(266, 160).frames(5);
		assertFalse(GCanvas.isInfo);
		// A tap near the right edge moves to chapter 2, which is bigRank 1.
		g.tap(520, 100).frames(3);
		assertEquals(1, UI.bigRank);
		g.tapButton(26);
		assertTrue("chapter 2 is locked", GCanvas.isInfo);
		g.frames(3).tap(266, 160).frames(5);
		assertEquals(GCanvas.ST_WORLDMAP, GCanvas.gameStatus);
		g.tapButton(19);
		assertTrue(g.until(GCanvas.ST_WAIT, 50));
	}

	@Test
	public void leavingPausesAndATapResumes() {
		Harness g = menu();
		// Leaving the activity pauses the game; after resuming, any tap brings it back to the
		// menu.
		g.controller.pause();
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		g.controller.resume();
		g.frames(2).tap(150, 150);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	@Test
	public void volumeKeysStepTheMusicAndTurnSoundBackOn() {
		Harness g = menu();
		// One step down from 8 gives 6.
		g.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(6, GCanvas.currentVol);
		g.tapButton(54);
		// With sound switched off by button 54, volume up turns music and effects back on and
		// leaves currentVol at 2.
		g.key(KeyEvent.KEYCODE_VOLUME_UP);
		assertTrue(Sound.isPlayBG && Sound.isPlayEffect);
		assertEquals(2, GCanvas.currentVol);
	}

	@Test
	public void volumeUpStopsAtTheDevicesTopAndOneStepDownLowersIt() {
		Harness g = menu();
		AudioManager audio = (AudioManager) g.activity.getSystemService(Context.AUDIO_SERVICE);
		// With a stream maximum of 10, two steps up from 8 stop at 10, and one step down then sets
		// the device's music stream to 8.
		shadowOf(audio).setStreamMaxVolume(10);
		g.key(KeyEvent.KEYCODE_VOLUME_UP).key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(10, GCanvas.currentVol);
		g.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backAsksToExit() {
		Harness g = menu();
		// Back shows the exit dialog; after cancelling, the game still reaches the menu.
		g.key(KeyEvent.KEYCODE_BACK);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		g.frames(2).tap(150, 150);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	@Test
	public void progressSurvivesARestart() {
		title();
		Rank.money = 4321;
		Rank.bombNum = 7;
		// Level 1's score is set to 0 while level 2's stays -1, so the reload is seen to keep both
		// values.
		UI.rankScore[0][1] = 0;
		Rank.gunList[1] = 1;
		Data.gun[1].isBuy = true;
		Data.gun[9].bulletNum = 12;
		Engine.teachEvent[Engine.T_WORLDMAP] = 1;
		UI.isGet = new int[] { 1, 1, 1, 0, 0, 0 };
		Record.writeDB();
		// isBuy is cleared after saving, so a true value after the restart can only come from the
		// save.
		Data.gun[1].isBuy = false;
		title();
		assertEquals(4321, Rank.money);
		assertEquals(7, Rank.bombNum);
		assertEquals(0, UI.rankScore[0][1]);
		assertEquals(-1, UI.rankScore[0][2]);
		assertEquals(1, Rank.gunList[1]);
		assertTrue(Data.gun[1].isBuy);
		assertEquals(12, Data.gun[9].bulletNum);
		assertEquals(1, Engine.teachEvent[Engine.T_WORLDMAP]);
		assertEquals(1, UI.isGet[2]);
	}
}
