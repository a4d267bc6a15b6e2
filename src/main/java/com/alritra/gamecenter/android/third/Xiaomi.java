/*
 * Wraps the Xiaomi game center SDK in static calls that share the activity stored by init, so init
 * must run before login or pay. init registers the numeric app id, the key, the online game type,
 * custom pay mode and landscape orientation with MiCommplatform. login turns each SDK login result
 * into one MiLoginListener callback with this layer's code, message and uid. thirdSDKPay takes the
 * price and order id from the server's order response and passes them to pay, which starts an
 * online Mi payment and reports the outcome to AlriTra.PURCHASE_LISTENER.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.json.JSONException;
import org.json.JSONObject;

public class Xiaomi {
	/**
	 * Set by init and passed to every SDK call in login and pay, so it is null until init has run.
	 */
	static Activity _act = null;
	static String TAG = "xiaomi";

	/**
	 * 使用appid和appkey初始化小米SDK。
	 */
	public static void init(final Activity act , String appid,String appkey) {
		_act = act;
		MiAppInfo appInfo=new MiAppInfo();
		// Integer.valueOf throws NumberFormatException when appid is not a decimal integer, and
		// init does not catch it.
		appInfo.setAppId(Integer.valueOf(appid));
		appInfo.setAppKey(appkey);
        appInfo.setAppType(MiGameType.online); 
        appInfo.setPayMode(PayMode.custom);
        appInfo.setOrientation(ScreenOrientation.horizontal); 
        // The SDK is given the application context, while login and pay later hand it the stored
        // activity.
        MiCommplatform.Init(_act.getApplicationContext(), appInfo);
	}
	
	public interface MiLoginListener {
		public void onComplete(int respCode, String message, String uid);
	}
	
	public static void login(final MiLoginListener  loginListener){
		Log.i(TAG, "XIAOMI_LOGIN");
		MiCommplatform.getInstance().miLogin(_act, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo info) {
				// Maps SDK codes to this layer's codes: 200 on success, negative otherwise.
				// Unlisted codes report -104, the same code as login failed.
				switch (code) {
				case -18006:
					//正在登陆
					loginListener.onComplete(-101, "正在登录中", "");
					break;
				case -12:
					//登陆取消
					loginListener.onComplete(-103, "登录取消", "");
					break;
				case -102:
					//登陆失败
					loginListener.onComplete(-104, "登录失败", "");
					break;
				case -106:
					loginListener.onComplete(-102, "用户选择了使用游戏本身的登录接口", "");
					break;
				case 0:
					// Appending to a StringBuilder turns whatever getUid returns into its string
					// form for the uid argument.
					StringBuilder sb = new StringBuilder();
					 String uid=sb.append(info.getUid()).toString();
					//登录成功
					 info.getSessionId();
					 loginListener.onComplete(200, "登录成功", uid);
					break;
				default:
					loginListener.onComplete(-104, "登录失败", "");
					break;
				}
			}
		});
		
	}
	
	public interface MiPaytListener {
        public void onComplete(int code, String message);
    }
	
	/**
	 * 从服务器下单结果中取出金额和订单号，调用小米支付
	 * @param tyr
	 */
	public static void thirdSDKPay(final AlriTraResponse tyr) {
		try {
			String jo = tyr.getResult();
			JSONObject j = new JSONObject(jo);
			// The payload is nested, as in {"result":{"charge":"6.00","orderPlatformId":"..."}},
			// so j is replaced by the inner object before its fields are read.
			j = j.getJSONObject("result");
			final String price = j.getString("charge");
			final String orderPlatformId = j.getString("orderPlatformId");
			pay(orderPlatformId, price);
		} catch (JSONException e) {
			// Without "result", "charge" or "orderPlatformId" no payment starts.
			Log.i("aipayJSON", "aipayJSON");
			AlriTra.PURCHASE_LISTENER.onComplete(0, "onBackPressed");
		}
	}
	
	public static void pay(String id, String price){
		MiBuyInfoOnline miBuyInfo = new MiBuyInfoOnline();
		// The server's orderPlatformId becomes the CP order id that Xiaomi carries for this
		// payment.
		miBuyInfo.setCpOrderId(id);
		miBuyInfo.setCpUserInfo("不使用");
		// The price is parsed as a double and cast to int, which truncates, so "6.9" becomes 6;
		// non-numeric text throws NumberFormatException out of pay.
		miBuyInfo.setMiBi((int) (Double.parseDouble(price)));
		MiCommplatform.getInstance().miUniPayOnline(_act, miBuyInfo, null,new OnPayProcessListener() {

			@Override
			//支付回调结果
			public void finishPayProcess(int code) {
				 // Runs when the SDK reports the payment outcome, which may be after pay has
				 // already returned.
				 Log.i("sdk", ">>mi: pay code = " + code);
				 // Success, cancel, failure and any other code all report code 0 with the same
				 // message.
				 if (code == 0) {
					 // 支付成功
					 Log.i("sdk", ">>mi: pay by xiao mi success");
					 AlriTra.PURCHASE_LISTENER.onComplete(0, "onBackPressed");
				 } else if (code == -18004 || code == -12) {
					 // 支付取消
					 Log.i("sdk", "xiaomi charge cancled");
					 AlriTra.PURCHASE_LISTENER.onComplete(0, "onBackPressed");
				 } else {
					 // 支付失败
					 AlriTra.PURCHASE_LISTENER.onComplete(0, "onBackPressed");
					 Log.i("sdk", ">>mi: pay by xiao mi failed");
				 }
			}
		});
	}
	
	
}
