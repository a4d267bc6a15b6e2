/*
 * Lets AlriTra.purchase pay through Lenovo by passing it the server's order reply. The flags
 * report that this adapter only pays.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.Lenovo;

import java.util.HashMap;

/**
 * Pay-only adapter over Lenovo: isLogin is false, and all login overloads do nothing. init reads lenovo_appID and lenovo_appKey from the "lenovo" entry.
 */
public class LenovoSDK implements ThirdSDK {
	/**
	 * Null until setName runs, since init does not assign it.
	 */
	private String sdkName = null;

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public boolean isSwitchAccount() {
		return false;
	}

	@Override
	public boolean isPay() {
		return true;
	}

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener _listenner) {
		// Without a "lenovo" entry, lenovoMap is null and the next line throws
		// NullPointerException.
		HashMap<String, String> lenovoMap = map.get("lenovo");
		// The app id and key are read from the config and handed to Lenovo.init.
		Lenovo.init(act, 0, lenovoMap.get("lenovo_appID"), lenovoMap.get("lenovo_appKey"));
	}

	@Override
	public void login(AlriTra.LoginListener logini) {

	}

	@Override
	public void login(String sdkid2, AlriTra.LoginListener logini) {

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
		// The server's order reply is handed on unchanged.
		Lenovo.thirdSDKPay(tyr);
	}

	@Override
	public boolean isActivityResult() {
		// Returns false. thirdActivityResult is empty, so activity results are ignored.
		return false;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode,
			Intent data) {

	}
}
