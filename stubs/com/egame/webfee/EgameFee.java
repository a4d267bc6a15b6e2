/*
 * Stand-in for the Egame web fee SDK, as third.Egame calls it. A pay answers the listener from init
 * with a cancel unless a test set it paid.
 */
package com.egame.webfee;

import android.app.Activity;

public class EgameFee {
	private static boolean paid;
	private static EgameFeeResultListener listener;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act, EgameFeeResultListener resultListener) {
		listener = resultListener;
	}

	public static void pay(int orderId, int money) {
		if (paid) {
			listener.egameFeeSucceed(0, money, new EgameFeeChannel());
		} else {
			listener.egameFeeCancel();
		}
	}
}
