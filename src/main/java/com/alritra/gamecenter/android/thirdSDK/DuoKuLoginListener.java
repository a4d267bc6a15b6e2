package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.third.DuoKu;

/**
 * Trades the Duoku uid for a session with AlriTra.snsLogin("duoku:" + uid); any other SDK code
 * goes to the listener as it came.
 */
public class DuoKuLoginListener implements DuoKu.DkLoginListener {
	private AlriTra.LoginListener listener = null;

	public void setLoginListener(AlriTra.LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(int respCode, String message, String uid) {
		if (respCode == 200) {
			AlriTra.snsLogin(AlriTra.CONTEXT, "duoku:" + uid, listener);
		} else {
			listener.onComplete(respCode, message, null);
		}
	}
}
