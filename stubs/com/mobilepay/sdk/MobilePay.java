/*
 * Stand-in for the MobilePay SDK, as third.Laohu calls it. placeOrder answers 1 (cancelled) unless a
 * test set it paid; paid answers 0.
 */
package com.mobilepay.sdk;

import android.content.Context;

public class MobilePay {
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public MobilePay(Context context) {
	}

	public int placeOrder(float price) {
		return paid ? 0 : 1;
	}
}
