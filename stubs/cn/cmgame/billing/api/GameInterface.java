/*
 * Stand-in for the CMGame billing SDK, as third.YDJD calls it. A billing answers 2 (failed) unless a
 * test set it paid; paid answers 1.
 */
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {
	public interface ILoginCallback {
		void onResult(int resultCode, String userId, Object obj);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	private static boolean paid;
	/** The order id of the last doBilling. */
	public static String lastOrder;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initializeApp(Activity act) {
	}

	/** No sign-in happens here, so the callback is never answered. */
	public static void setLoginListener(Activity act, ILoginCallback callback) {
	}

	public static void doBilling(Activity act, boolean useSms, boolean repeat, String billingIndex,
			String orderId, IPayCallback callback) {
		lastOrder = orderId;
		callback.onResult(paid ? 1 : 2, billingIndex, null);
	}
}
