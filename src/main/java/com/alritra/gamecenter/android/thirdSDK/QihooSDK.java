/*
 * The only adapter here that logs in. Login and pay each open 360's MatrixActivity with a
 * "function" extra, and the sns id from that screen is then traded through snsLogin. init stores
 * the activity and the config map, and the login and pay methods need init to have run, because
 * _act starts null.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.matrix.MatrixActivity;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter exposing 360 through ThirdSDK. Login and pay start the 360 screen for a result on the
 * activity: request 101 for login, whose code Card.onActivityResult trades through
 * login(snsid, listener), and 100 for pay.
 */
public class QihooSDK implements ThirdSDK {
	/**
	 * These request codes tell the two results apart when they come back to the activity.
	 */
	public static final int REQUEST_PAY = 100;
	public static final int REQUEST_LOGIN = 101;

	private Activity _act = null;
	/**
	 * Starts empty, so it is never null before init replaces it.
	 */
	private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();
	/**
	 * The default name until setName replaces it.
	 */
	private String sdkName = "360.common";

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
	}

	@Override
	public void login(AlriTra.LoginListener logini) {
		// The listener argument is dropped. The outcome comes back through the activity with
		// REQUEST_LOGIN.
		login();
	}

	@Override
	public void login(String sdkid2, AlriTra.LoginListener logini) {
		// sdkid2 goes to snsLogin as given, with no prefix added here.
		AlriTra.snsLogin(_act, sdkid2, logini);
	}

	@Override
	public void login() {
		Log.i("qihooSDK", "qihooSDK_login");
		Intent intent = new Intent(_act, MatrixActivity.class);
		intent.putExtra("function", "login");
		// Needs _act from init. Before init, the Intent on the line above is built with a null
		// activity.
		_act.startActivityForResult(intent, REQUEST_LOGIN);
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
			// Example: {"result":{"orderPlatformId":"A1","charge":"6"}} starts the pay screen with
			// orderId "A1" and amount "6".
			JSONObject j = new JSONObject(tyr.getResult()).getJSONObject("result");
			Intent intent = new Intent(_act, MatrixActivity.class);
			intent.putExtra("function", "pay");
			intent.putExtra("orderId", j.getString("orderPlatformId"));
			intent.putExtra("amount", j.getString("charge"));
			_act.startActivityForResult(intent, REQUEST_PAY);
		} catch (JSONException e) {
			// Without "result", "charge" or "orderPlatformId" no payment starts.
			Log.i("qihooSDK", "360 pay: no order in reply");
		}
	}

	@Override
	public boolean isActivityResult() {
		// Returns false, and thirdActivityResult is empty, so nothing is handled here.
		return false;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode,
			Intent data) {

	}
}
