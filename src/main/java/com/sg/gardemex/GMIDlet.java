/*
 * Hosts the game as an Android activity. onCreate makes the window fullscreen without a title,
 * stores the screen size, shows a GCanvas, caches the context, system services and itself in
 * statics the static helpers rely on, then initializes the GameInterface billing SDK. Key
 * callbacks feed static counters, the volume keys drive the music stream directly and Back opens
 * the SDK exit dialog. A purchase goes smsMessage, doBilling, then handler message 0, which bills
 * through GameInterface and reports to Message.me.
 */
package com.sg.gardemex;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import java.io.IOException;
import java.util.Calendar;

public class GMIDlet extends Activity {
	static Runtime r = Runtime.getRuntime();
	static short sleepTime = 30;
	public static TelephonyManager mTelephonyManager;
	public static Calendar c;
	/**
	 * 记录退出游戏时间
	 */
	static int lastYear, lastMonth, lastDay;
	static int gameIndex; // 当前帧
	static int downIndex; // 向上键按下次数
	static int upIndex; // 向上键抬起次数
	static int LongPressIndex; // 长按按键次数
	static int multipleIndex; // 多重按键次数
	static int multipleCount; // 多重按键次数
	static int keyKode; // 按键键码
	public static AudioManager audioManager; // 获取音量类
	public static Context context;
	/** 震动对象 */
	public static Vibrator vibrator;
	static GMIDlet instance;
	GCanvas displayable;
	Thread thread;
	/**
	 * Vibration timings in ms: no initial wait, 300 on, 300 off, 0 on; vibrate plays them once
	 * since its repeat index is -1, using the vibrator cached by onCreate.
	 */
	public static long[] pattern = { 0, 300, 300, 0 };
	/**
	 * 是否发送短信
	 */
	static boolean isSendSMS = false;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * 显示Toast消息（此方法在线程中）
	 */
	public void showToast() {
		// A Toast needs a looper thread, so the call is handed to the UI thread and can be made
		// from the drawing thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
			}
		});
	}
	static void vibrate() {
		vibrator.vibrate(pattern, -1);
	}
	public static void cancel() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
	public void destroyApp(boolean unconditional) {
	}
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		context = this;
		try {
			setContentView(new GCanvas(context));
		} catch (IOException e) {
			e.printStackTrace();
		}
		/**
		 * 计费初始化
		 */
		c = Calendar.getInstance();
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		me = this;
		GameInterface.initializeApp(this);
	}
	public void pauseApp() {

	}
	/**
	 * Pause, resume and stop all dereference GCanvas.me, so it must be set by the time these
	 * callbacks run.
	 */
	protected void onPause() {
		super.onPause();
		GCanvas.me.showNotify();
	}
	protected void onResume() {
		GCanvas.me.showNotify();
		super.onResume();
	}
	protected void onStop() {
		GCanvas.me.showNotify();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public void startApp() {
	}
	public void download() {
	}
	public void download(int no) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			downIndex++;
			break;
		default:
			break;
		}
		// Only the first Back event starts the exit flow; auto-repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			GCanvas.me.showNotify();
			exitGame();
		}
		// 减小音量
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Steps the music volume down by 2, clamped at 0; CurVol is read back from
			// AudioManager so it holds the level the stream accepted.
			GCanvas.currentVol -= 2;
			if (GCanvas.currentVol <= 0)
				GCanvas.currentVol = 0;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
			GCanvas.CurVol = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			GCanvas.MaxVol = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取最大音量
			// 当音乐效果都关掉的情况下按下音量+键，就重新打开
			if (!Sound.isPlayBG && !Sound.isPlayEffect) {
				// With both sound flags off, the press restarts from 0 and turns them on, so the
				// +2 below yields 2 and the music is restarted.
				GCanvas.currentVol = 0;
				Sound.isPlayBG = Sound.isPlayEffect = true;
			}
			GCanvas.currentVol += 2;
			if (GCanvas.currentVol == 2) {
				// 重新打开背景音乐
				Sound.playCurMusic();
			}
			// Clamped to the stream maximum, fetched again on every press.
			if (GCanvas.currentVol > GCanvas.MaxVol)
				GCanvas.currentVol = GCanvas.MaxVol;

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
			GCanvas.CurVol = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// Returning true consumes every key, so the system does not apply its own volume change.
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			LongPressIndex++;
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			multipleIndex++;
			multipleCount = repeatCount;
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			upIndex++;
			break;
		// Enter clears every key counter.
		case KeyEvent.KEYCODE_ENTER:
			downIndex = 0;
			upIndex = 0;
			LongPressIndex = 0;
			multipleIndex = 0;
			multipleCount = 0;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Bound to the looper of the thread that creates the activity, the main thread, so billing
	 * posted by doBilling runs there even when requested from the game thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				String price = (String) msg.obj;
				// arg1 0 means isSuc, matching the encoding in doBilling.
				boolean isSuc = msg.arg1 == 0;
				Log.i("info", "index::::" + price);
				// If the SDK already reports this price as activated, success is sent without
				// billing.
				if (GameInterface.getActivateFlag(price)) {
					Message.me.sendSucess(Message.index);
					Log.i("info", "已付费");
				} else {
					GameInterface.doBilling(me, true, isSuc, price, null,
							new GameInterface.IPayCallback() {
								@Override
								public void onResult(int resultCode,
										String billingIndex, Object obj) {
									System.out.println(resultCode + "  , "
											+ billingIndex + "  ,  " + obj);
									switch (resultCode) {
									// Result codes 1 to 3 count as success; any other code reports
									// failure.
									case 1:
									case 2:
									case 3:
										Message.me.sendSucess(Message.index);
										break;
									default:
										Message.me.sendFail();
										break;
									}
								}
							});
				}
			}
		}
	};
	public void smsMessage(int msgNo) {
		if (GCanvas.gameStatus == 14) {
			Rank.resetAllKey();
		}
		GCanvas.me.showNotify();
		// A nonzero reBuy entry sets isSuc. The billing code is the last three characters of the
		// item's PPContext text, so that text needs at least three characters; Message.index keeps
		// the item for the callback.
		boolean isSuc = Message.reBuy[msgNo] != 0;
		String price = Message.PPContext[msgNo].substring(
				Message.PPContext[msgNo].length() - 3,
				Message.PPContext[msgNo].length());
		Message.index = msgNo;
		doBilling(price, isSuc);
	}

	public static boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}

	public static void doBilling(String price, boolean isSuc) {
		me.handler.sendMessage(me.handler.obtainMessage(0,
				isSuc ? 0 : 1, 0, price));
	}

	public static GMIDlet me;
	public static void exitGame() {
		// Confirming ends the process; cancelling does nothing.
		GameInterface.exit(GMIDlet.me, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				System.exit(0);
			}
			@Override
			public void onCancelExit() {

			}
		});
	}

	public static void moreGame() {
		GameInterface.viewMoreGames(me);
	}
	public static void quitApp() {
		System.exit(0);
	}

	/** 计算距给定日期已过的天数，相差两个月及以上时返回100 */
	static int checkDay(Calendar calendar, int year, int month, int day) {
		int curYear = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to compare with the stored 1-based month.
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		if (curYear - year < 2) {
			int months = (curYear - year) * 12 + curMonth - month;
			if (months < 2) {
				// The month gap becomes days using the stored month's length: 31, 30 for 4, 6, 9
				// and 11, else 28; month 8 sits in both lists and takes 31. Stored month 12, day
				// 31 against month 1, day 1 of the next year gives months 12 + 1 - 12 = 1, then 31
				// + 1 - 31 = 1.
				if (month == 1 || month == 3 || month == 5 || month == 7
						|| month == 8 || month == 10 || month == 12)
					return months * 31 + curDay - day;
				if (month == 4 || month == 6 || month == 8 || month == 9
						|| month == 11)
					return months * 30 + curDay - day;
				return months * 28 + curDay - day;
			}
		}
		return 100;
	}
}
