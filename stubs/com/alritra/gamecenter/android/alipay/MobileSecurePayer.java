/*
 * Stand-in for the Alipay client helper that hands an order to the secure-pay service and
 * posts its answer to the caller's Handler (called by AlipayApi). The answer is
 * "resultStatus={code};memo={text};result={...}": unpaid (6001, cancelled by the user) unless a
 * test has called setNextPaid(true), which makes the next answer paid (9000, with the signed
 * success result).
 */
package com.alritra.gamecenter.android.alipay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	private static boolean nextPaid = false;

	/** Test hook: the next pay answers paid (true) or cancelled (false). */
	public static void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	/** Posts the answer for the order info to h as message what; true when the request is taken. */
	public boolean pay(String info, Handler h, int what, Activity act) {
		if (info == null || h == null)
			return false;
		boolean paid = nextPaid;
		nextPaid = false;
		String answer;
		if (paid) {
			String result = info + "&success=\"true\"";
			answer = "resultStatus={9000};memo={};result={" + result + "&sign=\""
					+ Integer.toHexString(result.hashCode()) + "\"}";
		} else {
			answer = "resultStatus={6001};memo={user cancelled};result={}";
		}
		return h.sendMessage(h.obtainMessage(what, answer));
	}
}
