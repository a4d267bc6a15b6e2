// Stand-in for the Duoku platform SDK's entry point (DkPlatform): only the members that
// third/DuoKu.java and thirdSDK/DuokuSDK.java call. Login answers with what a test set through
// setNextLogin (cancelled when nothing was set); pay answers cancelled unless a test set it paid.
package com.duoku.platform;

import android.app.Activity;

public class DkPlatform {
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_CANCELLED = -1;

	/** Login answers (code, uid); pay answers (code, order id). */
	public interface Callback {
		void onResult(int code, String data);
	}

	private static DkPlatform instance;
	private static int nextLoginCode = CODE_CANCELLED;
	private static String nextUid;
	private static boolean nextPaid;
	private Activity act;

	/** The next login answers code, with uid on CODE_SUCCESS; one answer only. */
	public static void setNextLogin(int code, String uid) {
		nextLoginCode = code;
		nextUid = uid;
	}

	/** The next pay answers CODE_SUCCESS instead of CODE_CANCELLED; one answer only. */
	public static void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	public static synchronized DkPlatform getInstance() {
		if (instance == null) {
			instance = new DkPlatform();
		}
		return instance;
	}

	public void dkInit(Activity act, String appId, String appKey) {
		if (appId == null || appKey == null) {
			throw new IllegalArgumentException("Duoku app id and key are required");
		}
		this.act = act;
	}

	public void dkLogin(Activity act, Callback callback) {
		checkInit();
		int code = nextLoginCode;
		String uid = code == CODE_SUCCESS ? nextUid : null;
		nextLoginCode = CODE_CANCELLED;
		callback.onResult(code, uid);
	}

	public void dkPay(Activity act, String orderId, String amount, Callback callback) {
		checkInit();
		int code = nextPaid ? CODE_SUCCESS : CODE_CANCELLED;
		nextPaid = false;
		callback.onResult(code, orderId);
	}

	public void dkReleaseResource(Activity act) {
		this.act = null;
	}

	private void checkInit() {
		if (act == null) {
			throw new IllegalStateException("DkPlatform.dkInit was not called");
		}
	}
}
