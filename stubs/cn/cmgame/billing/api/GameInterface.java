/*
 * Stand-in for the operator billing SDK (cn.cmgame.billing.api), which cannot be had here. It holds
 * only the members the game calls. It never takes money: no code is ever activated and every
 * billing request is answered as unpaid (result 0, outside the SDK's success codes 1..3). Exit asks
 * the user, and "more games" has nothing to show.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public final class GameInterface {
	/** The answer to a billing request. */
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	/** The answer to the exit question. */
	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** Result code of a request that was not paid. */
	public static final int BILLING_RESULT_UNPAID = 0;

	private GameInterface() {
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/** No billing code is ever activated here. */
	public static boolean getActivateFlag(String billingIndex) {
		return false;
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(BILLING_RESULT_UNPAID, billingIndex, "unpaid");
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("退出游戏？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void viewMoreGames(Context context) {
		Toast.makeText(context, "暂无更多游戏", Toast.LENGTH_SHORT).show();
	}
}
