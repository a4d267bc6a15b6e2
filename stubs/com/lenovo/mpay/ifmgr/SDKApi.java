/*
 * Stand-in for the Lenovo pay SDK's entry point, as third.Lenovo calls it. A pay answers cancelled
 * (1003) unless a test set it paid; paid answers 1001 with the order's sign as sign value and its
 * parameters as result info.
 */
package com.lenovo.mpay.ifmgr;

import android.app.Activity;

public class SDKApi {
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act, int orientation, String appId) {
	}

	public static void startPay(Activity act, String paramUrl, IPayResultCallback callback) {
		int at = paramUrl.lastIndexOf("&sign=");
		if (paid) {
			callback.onPayResult(1001, paramUrl.substring(at + 6), paramUrl.substring(0, at));
		} else {
			callback.onPayResult(1003, null, null);
		}
	}
}
