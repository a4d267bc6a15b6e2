/*
 * Stand-in for the AppChina mobile pay SDK, as third.YingYongHui calls it. init finishes with 17; a
 * pay finishes with 161 (cancelled) unless a test set it paid; paid finishes with 177.
 */
package com.appchina.mobilepay;

import android.content.Context;

import com.appchina.mobilepay.listener.OnPurchaseListener;

public class Purchase {
	private static final Purchase INSTANCE = new Purchase();
	private static boolean paid;
	private static int transactions;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public void setAppInfo(String appId, String chnId) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(17);
	}

	public void pay(Context context, int payCode, int arg2, int arg3, OnPurchaseListener listener) {
		listener.onTransactionFinsh(++transactions, payCode, paid ? 177 : 161);
	}
}
