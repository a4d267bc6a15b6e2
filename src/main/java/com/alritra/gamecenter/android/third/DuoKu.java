package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrapper around the Duoku platform SDK. init must run before login or pay, which both use
 * _act.
 */
public class DuoKu {
	static Activity _act = null;
	static String TAG = "duoku";

	public static void init(final Activity act, String appId, String appKey) {
		_act = act;
		DkPlatform.getInstance().dkInit(act, appId, appKey);
	}

	public interface DkLoginListener {
		public void onComplete(int respCode, String message, String uid);
	}

	/**
	 * Reports 200 with the uid on success, as Xiaomi does; any other SDK code is passed on.
	 */
	public static void login(final DkLoginListener loginListener) {
		Log.i(TAG, "DUOKU_LOGIN");
		DkPlatform.getInstance().dkLogin(_act, new DkPlatform.Callback() {
			@Override
			public void onResult(int code, String uid) {
				if (code == DkPlatform.CODE_SUCCESS) {
					loginListener.onComplete(200, "登录成功", uid);
				} else {
					loginListener.onComplete(code, "登录失败", "");
				}
			}
		});
	}

	/**
	 * 从服务器下单结果中取出金额和订单号，调用多酷支付
	 */
	public static void thirdSDKPay(final AlriTraResponse tyr) {
		try {
			JSONObject j = new JSONObject(tyr.getResult()).getJSONObject("result");
			String price = j.getString("charge");
			String orderPlatformId = j.getString("orderPlatformId");
			DkPlatform.getInstance().dkPay(_act, orderPlatformId, price, new DkPlatform.Callback() {
				@Override
				public void onResult(int code, String orderId) {
					Log.i(TAG, ">>duoku: pay code = " + code + " order " + orderId);
					if (code == DkPlatform.CODE_SUCCESS) {
						AlriTra.PURCHASE_LISTENER.onComplete(0, "payFinish");
					} else {
						AlriTra.PURCHASE_LISTENER.onComplete(code, "onBackPressed");
					}
				}
			});
		} catch (JSONException e) {
			// Without "result", "charge" or "orderPlatformId" no payment starts.
			Log.i(TAG, "duoku pay: no order in reply");
			AlriTra.PURCHASE_LISTENER.onComplete(0, "onBackPressed");
		}
	}
}
