/*
 * Plays a scripted session under Robolectric and prints what each command leaves on screen. It
 * starts the game through Harness and prints the start status. If the "play" system property names
 * a file, it reads the file line by line. The first word of each line picks a Harness input, a
 * controller call or a screenshot, and the line is echoed with the status name it leaves.
 */
package com.sg.gardemex;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the game (README): reads commands from -Dplay=FILE, one a line, and prints each line
 * with the screen it leaves. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		String file = System.getProperty("play");
		Harness game = new Harness().start();
		System.out.println("start -> " + Harness.statusName(GCanvas.gameStatus));
		// An unset or empty property, or one that still starts with "$", ends the run after the
		// start line.
		if (file == null || file.isEmpty() || file.startsWith("$")) {
			return;
		}
		for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
			// A blank line splits to a single empty word, so it falls to the default case and
			// prints nothing.
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
			case "frames":
				// A command with too few numbers throws ArrayIndexOutOfBoundsException and fails
				// the run, e.g. "tap 10" when two numbers are needed.
				game.frames(Integer.parseInt(w[1]));
				break;
			case "tap":
				game.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "press":
				game.press(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "move":
				game.move(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "release":
				game.release(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "key":
				// The word gets the KEYCODE_ prefix, so "key BACK" is looked up as KEYCODE_BACK.
				game.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
				break;
			case "pause":
				game.controller.pause();
				break;
			case "resume":
				game.controller.resume();
				break;
			case "shot":
				// The picture is written under target/play relative to the working directory, e.g.
				// "shot title" gives target/play/title.png.
				game.shot(new File("target/play/" + w[1] + ".png"));
				break;
			default:
				// An unknown command is skipped without echoing its line, unlike the known ones,
				// which reach the print below.
				continue;
			}
			System.out.println(line.trim() + " -> " + Harness.statusName(GCanvas.gameStatus));
		}
	}
}
