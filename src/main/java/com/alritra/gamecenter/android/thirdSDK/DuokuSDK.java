/*
 * Adapts DuoKu to ThirdSDK and reports login, account switch and pay as supported. init reads the
 * game id and product key from the "duoku" sub-map and initializes DuoKu. login and pay are
 * forwarded to DuoKu, while a login given an sdk id goes to AlriTra.snsLogin. The activity is
 * static, so it is shared by all instances and used by releaseResource.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.DuoKu;

import java.util.HashMap;

public class DuokuSDK implements ThirdSDK {
	private String sdkName = "duoku.msg";
	/**
	 * Static, so the last init of any instance wins; releaseResource passes it to
	 * dkReleaseResource and would pass null before init.
	 */
	private static Activity _act = null;
	private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();

	@Override
	public boolean isLogin() {
		return true;
	}

	@Override
	public boolean isSwitchAccount() {
		return true;
	}

	@Override
	public boolean isPay() {
		return true;
	}

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener _listenner) {
		_act = act;
		_map = map;
		// The config map must hold a "duoku" entry; if it does not, duokuMap is null and the next
		// line throws NullPointerException.
		HashMap<String, String> duokuMap = _map.get("duoku");
		DuoKu.init(act, duokuMap.get("duoku_gameID"), duokuMap.get("duoku_ProductKey"));
	}

	@Override
	public void login(AlriTra.LoginListener logini) {
		Log.i("duokuSDK", "duokuSDK_login");
		// A fresh wrapper is built on each call, so each login reports to the listener passed for
		// that call.
		DuoKuLoginListener loginListener = new DuoKuLoginListener();
		loginListener.setLoginListener(logini);
		DuoKu.login(loginListener);
	}

	@Override
	public void login(String sdkid2, AlriTra.LoginListener logini) {
		// Login with an sdk id goes through AlriTra.snsLogin, not DuoKu.
		AlriTra.snsLogin(_act, sdkid2, logini);
	}

	@Override
	public void login() {

	}

	@Override
	public String getName() {
		return sdkName;
	}

	@Override
	public void setName(String _sdkName) {
		sdkName = _sdkName;
	}

	@Override
	public void pay(AlriTraResponse tyr) {
		DuoKu.thirdSDKPay(tyr);
	}

	@Override
	public boolean isActivityResult() {
		return false;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode,
			Intent data) {

	}
	
	public static void releaseResource()
	{
		DkPlatform.getInstance().dkReleaseResource(_act);
	}
}
