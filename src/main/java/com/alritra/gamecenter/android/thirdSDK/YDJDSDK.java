package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;

import java.util.HashMap;

/**
 * Stateless adapter: no method here calls YDJD, getName always returns null, and setName discards
 * its argument.
 */
public class YDJDSDK implements ThirdSDK {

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
		// Reports pay as supported, although pay below performs no action.
		return true;
	}

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener _listenner) {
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
		return null;
	}

	@Override
	public void setName(String _sdkName) {

	}

	@Override
	public void pay(AlriTraResponse tyr) {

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
