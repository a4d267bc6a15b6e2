/*
 * Connects a server order response to the in-app payment SDK. init stores the activity, app id and
 * app key in static fields and initializes SDKApi. thirdSDKPay parses the response and calls pay,
 * which builds a signed PayRequest on the UI thread and starts the payment. init must run before
 * thirdSDKPay or pay, because both read those static fields. threeCardPay goes another way: it
 * records the order details with AlriTra and hands the purchase to AlriTra.straightPurchase.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Aipay {	
	static Activity _act = null;
	static String _appID = null;
	static String _appKey = null;
	/**
	 * storedPreference picks the SDK mode: 0 gives mode 0, and any other value, such as 2 or -1,
	 * gives mode 1.
	 */
	public static void init(Activity act, int storedPreference, String appID, String appKey)
	{
	    _act = act;
	    _appID = appID;
	    _appKey = appKey;
	    int mode=0;
		if (storedPreference==0)
			mode=0;
		else
			mode=1;
	    SDKApi.init(_act, mode, appID);
	}
	
	public static void threeCardPay(String orderId, String price, String name, String desc, String picUrl, String prodId,  AlriTra.PurchaseListener listener)
	{
		AlriTra.setOrder(orderId, price, name, desc, picUrl);
		// The order id passed here is "my_app_order_" followed by the current time in
		// milliseconds; the caller's orderId reaches only AlriTra.setOrder.
		AlriTra.straightPurchase(_act, "my_app_order_" + System.currentTimeMillis(), "aibei", prodId, listener);
	}
	
	public static void thirdSDKPay(AlriTraResponse tyr){
		try{
			String result = tyr.getResult();
			// Expects {"result": {"charge", "orderPlatformId", "payData": {"msgOrderCode"}}}.
			// msgOrderCode becomes the ware id and charge the price, so both must be decimal
			// integer strings; otherwise Integer.valueOf throws NumberFormatException, which the
			// JSONException handler does not catch.
			JSONObject jo  = new JSONObject(result).getJSONObject("result");
			final String price = jo.getString("charge");
			int index = Integer.valueOf(jo.getJSONObject("payData").getString("msgOrderCode")).intValue();
			String orderPlatformId = jo.getString("orderPlatformId");
			pay(index, Integer.valueOf(price), orderPlatformId);
		}catch(JSONException e){
			Log.i("aipayJSON","aipayJSON");
		}
	}
	
	public static void pay(final int waresid, final int price,final String exorderno)
	{
			// The three parameters are final so the Runnable can capture them; the request is
			// built and started on the UI thread.
			_act.runOnUiThread(new Runnable(){
			public void run() {
				PayRequest payRequest = new PayRequest();
				payRequest.addParam("quantity ", 1);
				payRequest.addParam("appid", _appID);
				payRequest.addParam("waresid", waresid);
				payRequest.addParam("exorderno", exorderno);
				payRequest.addParam("price", price);
				payRequest.addParam("cpprivateinfo", "123456");
				// Signs the parameters with the key stored by init.
				String paramUrl = payRequest.genSignedUrlParamString(_appKey);
				SDKApi.startPay(_act, paramUrl, new IPayResultCallback() {
					public void onPayResult(int resultCode, String signValue, String resultInfo) {
							// 根据返回码resultCode，判断支付结果。
							// 1001: 支付成功, 1003: 取消支付
							if (1001 == resultCode) {
								Log.e("xx", "signValue = " + signValue);
								if (signValue == null) {
									Log.e("xx", "没有签名值，默认采用finish()，请根据需要修改");
								}
								// The result of the signature check is only logged and is not
								// passed back to any caller.
								boolean flag = PayRequest.isLegalSign(signValue, _appKey);
								if(flag){
									Log.e("payexample", "合法签名值，支付成功，请添加支付成功后的业务逻辑");
								}else{
									Log.e("aiPay", "非法签名值，默认采用finish()，请根据需要修改");
								}

							} else if (1003 == resultCode) {
								Log.e("aiPay", "取消支付处理，默认采用finish()，请根据需要修改");
                                                    			
							} else {
								// 支付失败
								Log.e("aiPay", "计费失败处理，默认采用finish()，请根据需要修改");

							}
					}
				});
			}
		});
	}
}
