/*
 * Fits Egame into ThirdSDK as a pay-only SDK. isLogin and isSwitchAccount return false and all
 * three login methods do nothing. init only initializes Egame with the activity, and pay forwards
 * the server order response unchanged to Egame.thirdPaySDK.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.Egame;

import java.util.HashMap;

public class EgameSDK implements ThirdSDK {
	private String sdkName = null;
	private Activity _act = null;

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
		// The config map and login listener are not read; Egame needs only the activity.
		Egame.init(act);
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
		// null until setName is called, since the field starts without a default name.
		return sdkName;
	}

	@Override
	public void setName(String _sdkName) {
		sdkName = _sdkName;
	}

	@Override
	public void pay(AlriTraResponse tyr) {
		Egame.thirdPaySDK(tyr);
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
