package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.third.Xiaomi;

/**
 * Trades the Xiaomi uid for a session with AlriTra.snsLogin("xiaomi:" + uid); any other SDK code
 * goes to the listener as it came. XiaomiSDK.login() sets no listener: the session is still
 * traded, and no one hears of it.
 */
public class XiaomiLoginListener implements Xiaomi.MiLoginListener {
	private AlriTra.LoginListener listener = new AlriTra.LoginListener() {
		@Override
		public void onComplete(int code, String codeString, String result) {
		}
	};

	public void setLoginListener(AlriTra.LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(int respCode, String message, String uid) {
		if (respCode == 200) {
			AlriTra.snsLogin(AlriTra.CONTEXT, "xiaomi:" + uid, listener);
		} else {
			listener.onComplete(respCode, message, null);
		}
	}
}
