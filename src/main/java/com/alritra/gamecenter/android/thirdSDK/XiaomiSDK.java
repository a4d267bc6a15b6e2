/*
 * Fits the Xiaomi wrapper into ThirdSDK. init reads the app id and key from the "xiaomi" sub-map
 * and initializes the SDK. Both no-sdk-id login methods call Xiaomi.login with a new
 * XiaomiLoginListener; only login(logini) attaches the caller's listener to it. A login given an
 * sdk id goes to AlriTra.snsLogin, and pay forwards the order response to Xiaomi.thirdSDKPay. init
 * must come first because it sets both this object's _act and the static activity that Xiaomi
 * uses.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.Xiaomi;

import java.util.HashMap;

public class XiaomiSDK implements ThirdSDK {

	private Activity _act = null;
	/**
	 * Replaced by the map given to init; only its "xiaomi" entry is read.
	 */
	private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();
	/**
	 * The name returned by getName until setName replaces it.
	 */
	private String sdkName = "xiaomi.common";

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
		// A config without a "xiaomi" entry leaves xiaomiMap null, and the next line then throws
		// NullPointerException.
		HashMap<String, String> xiaomiMap = _map.get("xiaomi");
		// xiaomi_appID must be a decimal integer because Xiaomi.init parses it with
		// Integer.valueOf.
		Xiaomi.init(act, xiaomiMap.get("xiaomi_appID"), xiaomiMap.get("xiaomi_appKey"));
	}

	@Override
	public void login(AlriTra.LoginListener logini) {
		Log.i("xiaomiSDK", "xiaomiSDK_login");
		XiaomiLoginListener loginListener = new XiaomiLoginListener();
		loginListener.setLoginListener(logini);
		Xiaomi.login(loginListener);
	}

	@Override
	public void login(String sdkid2, AlriTra.LoginListener logini) {
		// Login with an sdk id goes through AlriTra.snsLogin, not the Xiaomi SDK.
		AlriTra.snsLogin(_act, sdkid2, logini);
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
		Xiaomi.thirdSDKPay(tyr);
	}

	@Override
	public void login() {
		// Unlike login(logini), no AlriTra listener is attached to this wrapper.
		XiaomiLoginListener loginListener = new XiaomiLoginListener();
		Xiaomi.login(loginListener);
	}

	@Override
	public boolean isActivityResult() {
		return false;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode,
			Intent data) {

	}
}
