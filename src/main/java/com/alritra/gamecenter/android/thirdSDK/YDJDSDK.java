/*
 * Connects YDJD to ThirdSDK. isLogin and isSwitchAccount return false and the login methods are
 * empty. init passes only the activity to YDJD. pay reads the billing index and platform order id
 * from the server's order response and starts YDJD billing, showing a toast when the response
 * cannot be parsed.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.YDJD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay-only adapter over YDJD: the order's msgOrderCode is the billing index.
 */
public class YDJDSDK implements ThirdSDK {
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
		YDJD.init(act);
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
		try {
			// Expects {"result":{"payData":{"msgOrderCode":"..."},"orderPlatformId":"..."}}, and
			// any missing key throws JSONException.
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			YDJD.pay(jo.getJSONObject("payData").getString("msgOrderCode"), jo.getString("orderPlatformId"));
		} catch (JSONException e) {
			// On a malformed response only the toast is shown; no purchase listener is called on
			// this path.
			ThirdSDKConfig.toastShow(AlriTra.CONTEXT);
		}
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
