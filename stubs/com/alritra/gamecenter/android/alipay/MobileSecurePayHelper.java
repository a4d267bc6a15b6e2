/*
 * Stand-in for the Alipay client helper that checks for the secure-pay service on the device
 * (called by AlipayApi). Here the service is always present.
 */
package com.alritra.gamecenter.android.alipay;

import android.content.Context;

public class MobileSecurePayHelper {
	public MobileSecurePayHelper(Context context) {
	}

	/** True when the secure-pay service can take a payment; the stand-in always has it. */
	public boolean detectMobile_sp() {
		return true;
	}
}
