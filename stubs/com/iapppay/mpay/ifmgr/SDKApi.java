/*
 * Stand-in for the iapppay pay SDK's entry point, as third.Aipay calls it. A pay answers
 * cancelled (1003) unless a test set it paid; paid answers 1001 with the signed order as sign value.
 */
package com.iapppay.mpay.ifmgr;

import android.app.Activity;

public class SDKApi {
	private static boolean paid;
	/** The signed order parameters of the last startPay. */
	public static String lastPay;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act, int mode, String appId) {
	}

	public static void startPay(Activity act, String paramUrl, IPayResultCallback callback) {
		lastPay = paramUrl;
		if (paid) {
			callback.onPayResult(1001, paramUrl, "");
		} else {
			callback.onPayResult(1003, null, "");
		}
	}
}
