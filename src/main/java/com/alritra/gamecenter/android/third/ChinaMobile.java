package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.ThirdSDKConfig;

import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays over the MM purchase SDK. The order id of the pay in progress is kept for IAPListener, which
 * reports it, signed with the secret key, to the callback URL.
 */
public class ChinaMobile {
	private static Activity _act = null;
	private static String _secretKey = null;
	private static String _url = null;
	private static String _orderID = null;
	private static Purchase purchase = null;
	private static IAPListener listener = null;

	/**
	 * map is the "chinaMobile" entry: chinaMobile_appID, chinaMobile_appKey, chinaMobile_secretKey,
	 * chinaMobile_url.
	 */
	public static void init(Activity act, HashMap<String, String> map) {
		_act = act;
		_secretKey = map.get("chinaMobile_secretKey");
		_url = map.get("chinaMobile_url");
		listener = new IAPListener(act);
		purchase = Purchase.getInstance();
		purchase.setAppInfo(map.get("chinaMobile_appID"), map.get("chinaMobile_appKey"));
		purchase.init(act, listener);
	}

	public static String getSecretKey() {
		return _secretKey;
	}

	public static String getUrl() {
		return _url;
	}

	public static Activity getAct() {
		return _act;
	}

	public static String getOrderID() {
		return _orderID;
	}

	/** Orders the pay code msgOrderCode for the order orderPlatformId. */
	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			String payCode = jo.getJSONObject("payData").getString("msgOrderCode");
			_orderID = jo.getString("orderPlatformId");
			purchase.order(_act, payCode, listener);
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow(_act);
			Log.i("chinaMobileJSON", "chinaMobileJSON");
		}
	}
}
