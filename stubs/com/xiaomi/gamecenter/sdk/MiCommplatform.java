// Stand-in for the Xiaomi game center SDK's entry point (MiCommplatform): only the members that
// third/Xiaomi.java calls. Login answers with what a test set through setNextLogin (cancelled,
// -12, when nothing was set); pay answers cancelled (-18004) unless a test set it paid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
	private static MiCommplatform instance;
	private static int nextLoginCode = -12;
	private static long nextUid;
	private static boolean nextPaid;

	private MiCommplatform() {
	}

	/** The next login answers code, with uid when code is 0; one answer only. */
	public static void setNextLogin(int code, long uid) {
		nextLoginCode = code;
		nextUid = uid;
	}

	/** The next pay answers paid (0) instead of cancelled; one answer only. */
	public static void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform();
	}

	public static MiCommplatform getInstance() {
		if (instance == null) {
			throw new IllegalStateException("MiCommplatform.Init was not called");
		}
		return instance;
	}

	public void miLogin(Activity act, OnLoginProcessListener listener) {
		int code = nextLoginCode;
		MiAccountInfo info = code == 0 ? new MiAccountInfo(nextUid, "mi-session-" + nextUid) : null;
		nextLoginCode = -12;
		listener.finishLoginProcess(code, info);
	}

	public void miUniPayOnline(Activity act, MiBuyInfoOnline info, Object extra, OnPayProcessListener listener) {
		int code = nextPaid ? 0 : -18004;
		nextPaid = false;
		listener.finishPayProcess(code);
	}
}
