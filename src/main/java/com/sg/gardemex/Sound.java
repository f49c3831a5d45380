package com.sg.gardemex;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sg.csfkjy.R;

/**
 * Music through one MediaPlayer and sound effects through a SoundPool. Effects are queued by
 * playMusicFromSoundPool and played once a frame by playSoundEffect while isPlayEffect is on.
 */
public class Sound {
	static boolean isPlayBG = true;
	static boolean isPlayEffect = true;
	/** The raw resources of the effects, by effect index. */
	static String[] effectName = new String[42];
	static {
		for (int i = 0; i < effectName.length; i++) {
			effectName[i] = (i < 10 ? "se0" : "se") + i;
		}
	}
	static Context context;
	static SoundPool soundPool;
	static int[] soundId = new int[effectName.length];
	static boolean[] queued = new boolean[effectName.length];
	static MediaPlayer player;
	static int curMusic;
	static boolean curLoop;

	public Sound(Context context) {
		Sound.context = context;
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	/** Loads the effect of that raw name into the pool, at its index in effectName. */
	static void loadSoundPoolRes(String name) {
		for (int i = 0; i < effectName.length; i++) {
			if (effectName[i].equals(name)) {
				try {
					soundId[i] = soundPool.load(context, R.raw.class.getDeclaredField(name).getInt(null), 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void playMusicFromSoundPool(int index) {
		if (index >= 0 && index < queued.length) {
			queued[index] = true;
		}
	}

	static void playSoundEffect() {
		for (int i = 0; i < queued.length; i++) {
			if (queued[i]) {
				queued[i] = false;
				if (isPlayEffect && soundId[i] != 0) {
					soundPool.play(soundId[i], 1, 1, 0, 0, 1);
				}
			}
		}
	}

	/** Changes the music to resId and starts it while music is on. */
	static void playmusic(int resId, boolean loop) {
		if (player != null) {
			player.release();
			player = null;
		}
		curMusic = resId;
		curLoop = loop;
		if (isPlayBG) {
			playCurMusic();
		}
	}

	static void playCurMusic() {
		if (player == null && curMusic != 0) {
			player = MediaPlayer.create(context, curMusic);
			if (player != null) {
				player.setLooping(curLoop);
			}
		}
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	static void pauseCurMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}
}
