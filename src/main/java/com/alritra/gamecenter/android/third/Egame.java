/*
 * Wraps the EgameFee billing SDK. init registers one listener whose four callbacks each print a
 * line and show a long toast for success, cancel, failure or timeout; these results are shown only
 * on the device. thirdPaySDK reads charge and orderPlatformId from the server response, parses
 * both as ints and passes them to EgameFee.pay. init must run first so that the listener and the
 * activity are in place.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.egame.webfee.EgameFee;
import com.egame.webfee.EgameFeeChannel;
import com.egame.webfee.EgameFeeResultListener;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Egame {
	private static Activity _act = null;
	
	public static void init(Activity act) 
	{
		_act = act;
		EgameFee.init(_act, new EgameFeeResultListener() {

			@Override
			public void egameFeeSucceed(int gameUserId, int feeMoney,
					EgameFeeChannel feeChannel) {
				System.out.println("egameFeeSucceed");
				Toast.makeText(_act, "充值成功", Toast.LENGTH_LONG).show();
			}

			@Override
			public void egameFeeCancel() {
				System.out.println("egameFeeCancel");
				Toast.makeText(_act, "用户取消充值", Toast.LENGTH_LONG).show();
			}

			@Override
			public void egameFeeFailed() {
				System.out.println("egameFeeFailed");
				Toast.makeText(_act, "充值失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void egameFeeTimeout() {
				System.out.println("egameFeeTimeout");
				Toast.makeText(_act, "充值超时", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public static void thirdPaySDK(AlriTraResponse tyr){
		try{
			String result = tyr.getResult();
			JSONObject jo  = new JSONObject(result).getJSONObject("result");
			final String price = jo.getString("charge");
			String orderPlatformId = jo.getString("orderPlatformId");
			// orderPlatformId is used as the numeric order id, so for example "12345" and "6" pay
			// 6 for order 12345. Non-numeric text throws NumberFormatException, which the
			// JSONException handler does not catch.
			pay(Integer.parseInt(orderPlatformId), Integer.parseInt(price));
		}catch(JSONException e){
			ThirdSDKConfig.toastShow(_act);
			Log.i("chinaModeJSON","chinaModeJSON");
		}
	}

	public static void pay(int orderId, int money) {
		EgameFee.pay(orderId, money);
	}
}
