/*
 * init stores the activity, the callback secret and the url, and creates a MobilePay. thirdSDKPay
 * saves the order id and then, on the UI thread, shows a confirmation dialog with the price and
 * AlriTra's order name and description. Confirming calls pay, which places the order
 * synchronously. When placeOrder returns 0, pay reports success through
 * ThirdSDKConfig.clientCallBack using the stored order id, secret and url. The order id lives in
 * one static field, so a second thirdSDKPay before the user confirms replaces it.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.mobilepay.sdk.MobilePay;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Laohu {
	static Activity _act = null;
	private static MobilePay mobilePay = null;
	private static String _orderID = null;
	private static String _secretKey = null;
	private static String _url = null;
	public static void init(Activity act, String secretKey, String url) 
	{
		_act = act;
		mobilePay = new MobilePay(_act);
		_secretKey = secretKey;
		_url = url;
		Log.i("thirdSDK初始化","初始化老虎");
	}
	
	public static MobilePay getMobilePay(){
		return mobilePay;
	}
	
	public static void thirdSDKPay(AlriTraResponse tyr){
		try{
			String result = tyr.getResult();
			JSONObject jo  = new JSONObject(result).getJSONObject("result");
			final String price = jo.getString("charge");
			String orderPlatformId = jo.getString("orderPlatformId");
			_orderID = orderPlatformId;
			_act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(_act);
					// For a charge of "6", the text starts "您将消费6元购买", followed by the order name
					// and description.
					b.setMessage("您将消费"+price+"元购买"+AlriTra.ORDER_NAME+AlriTra.ORDER_DESC);
					b.setTitle("提示");
					b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pay(price);
						}
					});
					// Cancel only closes the dialog; no order is placed and nothing is reported.
					b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					b.create().show();
				}
			});
		}catch(JSONException e){
			ThirdSDKConfig.toastShow(_act);
			Log.i("laohuJSON","laohuJSON");
		}
	}
	
	public static void paySuccess() 
	{
		// Always reports result 1 for the most recently stored order id.
		ThirdSDKConfig.clientCallBack(_act, _orderID, 1, _secretKey, _url);
	}
	
	public static void pay (String price) 
	{
		// The price string is parsed as a float, so "6" becomes 6.0f. A result of 1 does nothing,
		// and any other non-zero result is only logged.
		int result = mobilePay.placeOrder(Float.valueOf(price));
		if(result==0){
			paySuccess();
			Log.i("老虎支付成功！","老虎支付成功！");
		}else if(result==1){
			
		}else{
			Log.i("老虎支付失败！","老虎支付失败！");
		}
	}
}
