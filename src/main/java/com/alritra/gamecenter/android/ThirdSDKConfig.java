/*
 * Chooses and starts third-party login and payment SDKs by reflection. init fills mapSDK with keys
 * made of the channel id plus a suffix, each mapped to a class name in the thirdSDK package. When
 * the login key differs from cid plus the pay suffix, it builds the pay SDK first and then the
 * login SDK through _init. All state is static, so thirdSDK, thirdPaySDK, sdkName and isThirdSDK
 * carry over between calls. clientCallBack posts a signed payment result to a server and, on
 * reply, removes the order from local preferences.
 */
package com.alritra.gamecenter.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDKConfig {
	/**
	 * Maps a full key such as cid + "mi" to a simple class name such as "XiaomiSDK".
	 */
	private static HashMap<String, String> mapSDK = new HashMap<String, String>();

	/**
	 * Once true it is never set back to false.
	 */
	public static boolean isThirdSDK = false;

	private static String nameSDK = null;

	/**
	 * The instance most recently created by _init.
	 */
	public static ThirdSDK thirdSDK = null;

	public static ThirdSDK thirdPaySDK = null;

	/**
	 * Set once a pay SDK is chosen and never cleared, which stops a later login SDK from replacing
	 * thirdPaySDK.
	 */
	private static String sdkName = null;

	public static void toastShow(final Activity act) {
		toastShow(act, "网络不给力啊亲，接受不到数据啊亲!");
	}

	public static void toastShow(final Activity act, final String text) {
		// Toasts must be shown on the UI thread, so the call is posted there.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(act, text, 1000).show();
			}
		});
	}

	/**
	 * Entries merged here are overwritten by init for any key it also puts.
	 */
	public static void setMap(HashMap<String, String> map) {
		mapSDK.putAll(map);
	}

	public static void init(String cid, HashMap<String, HashMap<String, String>> map,
			AlriTra.LoginListener loginListener) {
		// The map must hold a "config" entry. Its login value is a full key, while pay is a suffix
		// that gets appended to cid.
		HashMap<String, String> config = map.get("config");
		String login = config.get("login");
		String pay = config.get("pay");

		mapSDK.put(cid + "wannew", "WdjSDK");
		mapSDK.put(cid + "lenovo", "LenovoSDK");
		mapSDK.put(cid + "360", "QihooSDK");
		mapSDK.put(cid + "aipay", "AipaySDK");
		mapSDK.put(cid + "apphui", "YingYongHuiSDK");
		mapSDK.put(cid + "chinaMobile", "ChinaMobileSDK");
		mapSDK.put(cid + "chinaUnicom", "ChinaUnicomSDK");
		mapSDK.put(cid + "chinaMobileTuYou", "ChinaMobileSDK");
		mapSDK.put(cid + "jd", "JdSDK");
		mapSDK.put(cid + "momo", "MomoSDK");
		mapSDK.put(cid + "EFT", "EFTSDK");
		mapSDK.put(cid + "EgameMLD", "EgameSDK");
		mapSDK.put(cid + "Egame", "EgameSDK");
		mapSDK.put(cid + "TY", "TYSDK");
		mapSDK.put(cid + "TYMLD", "TYSDK");
		mapSDK.put(cid + "laohu", "LaohuSDK");
		mapSDK.put(cid + "weakChinaMobile", "WeakChinaMobileSDK");
		mapSDK.put(cid + "momo", "MomoSDK");
		mapSDK.put(cid + "YDJD", "YDJDSDK");
		mapSDK.put(cid + "YDJDMLD", "YDJDSDK");
		mapSDK.put(cid + "mi", "XiaomiSDK");
		mapSDK.put(cid + "lingYun", "LingYunSDK");
		mapSDK.put(cid + "duoku", "DuokuSDK");

		// With different keys, the pay SDK is created first and kept in thirdPaySDK before the
		// login call overwrites thirdSDK. With equal keys only one instance is created, and both
		// fields refer to it.
		if (!login.equals(cid + pay)) {
			_init(cid + pay, map, loginListener);
			if (thirdSDK != null) {
				thirdPaySDK = thirdSDK;
				sdkName = thirdPaySDK.getName();
			}
		}

		_init(login, map, loginListener);

		// Covers the single-SDK case, or a pay key that resolved to nothing.
		if (thirdSDK != null && sdkName == null) {
			thirdPaySDK = thirdSDK;
			sdkName = thirdSDK.getName();
		}
	}

	private static void _init(final String sdk,
			HashMap<String, HashMap<String, String>> map,
			AlriTra.LoginListener loginListener) {

		// Null when the key is not in mapSDK.
		nameSDK = mapSDK.get(sdk);
		// While no SDK has been found, each lookup decides the flag again; after the first hit it
		// is not recomputed.
		if (!isThirdSDK) {
			Log.i("isThirdSDK", "初始化第三方SDK");
			isThirdSDK = nameSDK != null;
			if (!isThirdSDK) {
				Log.i("ThirdSDK", "isThirdSDK为空");
			}
		}
		// A key with no SDK of its own keeps the SDK that an earlier lookup set up.
		if (isThirdSDK && nameSDK != null) {
			String packageName = "com.alritra.gamecenter.android.thirdSDK.";
			try {
				// The class is loaded by name and needs a public no-argument constructor;
				// reflection errors are only logged.
				thirdSDK = (ThirdSDK) Class.forName(packageName + nameSDK)
						.newInstance();
			} catch (InstantiationException e) {
				Log.i("SDK error", "SNSLogin init faild");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Log.i("SDK error", "SNSLogin init faild");
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				Log.i("SDK error", "SNSLogin init faild");
				e.printStackTrace();
			}

			thirdSDK.init(AlriTra.CONTEXT, map, loginListener);
		}
	}

	/**
	 * The same parameters go both into the query string and into the POST body.
	 */
	public static void clientCallBack(final Activity act, String orderPlatformId, int result,
			String key, String host) {
		String url = host;
		Bundle parameters = new Bundle();
		parameters.putString("platformOrderId", orderPlatformId); // 把参数值绑定到Bundle对象
		parameters.putInt("result", result); // 把参数值绑定到Bundle对象

		// The signature is the MD5 of the order id, the result and the key joined as strings. For
		// example, "A7", 1 and key "k" give MD5("A71k").
		String sign = orderPlatformId + result + key;
		sign = MD5Util.MD5(sign);
		parameters.putString("sign", sign); // 把参数值绑定到Bundle对象
		url = url + "?" + AlriTraUtil.encodeUrl(parameters);

		AlriTra.asyncRequest(url, parameters, "POST", new AlriTra.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				e.printStackTrace();
			}

			@Override
			public void onIOException(IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				e.printStackTrace();
			}

			// Expects {"result":{"orderPlatformId":...}} and removes that order id from
			// gb_share_preference. A parse error is printed, and the stored entry stays.
			@Override
			public void onComplete(String response) {
				Log.i("alritra", ">>response, " + response);
				try {
					JSONObject json = new JSONObject(response);
					String orderId = json.getJSONObject("result")
							.getString("orderPlatformId");
					Log.i("alritra", ">> remove order " + orderId);
					SharedPreferences sp = act.getSharedPreferences("gb_share_preference",
				 Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.remove(orderId);
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, null);
	}
}
