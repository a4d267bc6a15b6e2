/*
 * Stand-in for the MM purchase SDK, as third.ChinaMobile and third.IAPListener call it. An order
 * finishes with status 401 (cancelled) unless a test set it paid; paid finishes with 102.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	private static final Purchase INSTANCE = new Purchase();
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public static String getReason(int statusCode) {
		return statusCode == 401 ? "cancelled" : "status " + statusCode;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		listener.onBillingFinish(paid ? 102 : 401, new HashMap<String, String>());
	}
}
