package org.welvavan;

import android.os.Handler;

/**
 * Made on the UI thread by initSDK: the game calls from its GL thread, and each call runs the
 * manager's own method on the UI thread.
 */
public class PlatformHandler extends Handler {

	public void accountLogin(final PlatformSDKManager manager) {
		post(new Runnable() {
			@Override
			public void run() {
				manager.accountLogin();
			}
		});
	}

	public void aysnPay(final PlatformSDKManager manager, final String serial, final String productId,
			final String productName, final int price, final int amount, final String productDesc) {
		post(new Runnable() {
			@Override
			public void run() {
				manager.asynPay(serial, productId, productName, price, amount, productDesc);
			}
		});
	}

	public void changeAccount(final PlatformSDKManager manager) {
		post(new Runnable() {
			@Override
			public void run() {
				manager.changeAccount();
			}
		});
	}

	public void registAccount(final PlatformSDKManager manager, final String username, final String password) {
		post(new Runnable() {
			@Override
			public void run() {
				manager.registAccount(username, password);
			}
		});
	}
}
