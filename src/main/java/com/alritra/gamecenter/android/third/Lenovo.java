/*
 * Both init overloads store the activity, app id, app key and notify url, set the screen
 * orientation and initialize SDKApi. thirdSDKPay turns the server response into a ware id, a price
 * scaled by 100 and an order id, then calls pay. pay signs a PayRequest on the UI thread, starts
 * the payment and shows a toast for each outcome. init must run first because pay reads the static
 * fields.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.mpay.tools.PayRequest;
import com.alritra.gamecenter.android.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Lenovo {
static Activity act = null;
	
	static String notifyurl = null;
	/**
	 * storedPreference 0 gives landscape and any other value gives portrait; the same value is
	 * passed unchanged to SDKApi.init.
	 */
	static private void _init(Activity _act, int storedPreference, 
		String _appid, String _appkey, String _notifyurl)
	{
		act = _act;
		appid = _appid;
		appkey = _appkey;
		notifyurl = _notifyurl;
		if (storedPreference==0)
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		SDKApi.init(act, storedPreference, appid);
	}
	static String appid = null;
	static String appkey = null;
	public static void init(Activity _act, int storedPreference, 
			String _appid, String _appkey)
	{
		// Without a notify url, this overload stores an empty string, and that empty string is
		// what goes into the request.
		_init(_act, storedPreference, _appid, _appkey, "");
	}
	public static void init(Activity _act, int storedPreference, 
			String _appid, String _appkey, String _notifyurl)
	{
		_init(_act, storedPreference, _appid, _appkey, _notifyurl);
	}
	
	public static void thirdSDKPay(AlriTraResponse tyr){
		try{
			String result = tyr.getResult();
			JSONObject jo  = new JSONObject(result).getJSONObject("result");
			final String price = jo.getString("charge");
			int index = Integer.valueOf(jo.getJSONObject("payData").getString("msgOrderCode")).intValue();
			String orderPlatformId = jo.getString("orderPlatformId");
			// The charge is multiplied by 100, so "6" becomes 600. Charges above 21474836 overflow
			// int and wrap around.
			int money = (Integer.valueOf(price).intValue())*100;
			// Integer.valueOf boxes index, and the value is unboxed again for pay's int parameter.
			pay(Integer.valueOf(index), money, orderPlatformId);
		}catch(JSONException e){
			Log.i("LenovoJSON","LenovoJSON");
		}
	}
	
	public static void pay(final int waresid, final int price, final String exorderno)
	{
		act.runOnUiThread(new Runnable(){
			public void run() {
				PayRequest payRequest = new PayRequest();
				payRequest.addParam("notifyurl", notifyurl);
				payRequest.addParam("appid", appid);
				payRequest.addParam("waresid", waresid);
				payRequest.addParam("exorderno", exorderno);
				payRequest.addParam("price", price);
				payRequest.addParam("cpprivateinfo", "123456");
				// Signs the parameters with the key stored by init; the resulting string is logged
				// before the payment starts.
				String paramUrl = payRequest.genSignedUrlParamString(appkey);

				Log.i("paramUrl ==>>> ", paramUrl);

				SDKApi.startPay(act, paramUrl, new IPayResultCallback() {
					public void onPayResult(int resultCode, String signValue, String resultInfo) {
							// 根据返回码resultCode，判断支付结果。
							// 1001: 支付成功, 1003: 取消支付
							if (1001 == resultCode) {
								Log.e("xx", "signValue = " + signValue);
								// A null signValue only triggers a toast; verification still runs
								// with it.
								if (signValue == null) {
									Log.e("xx", "signValue is null ");
									Toast.makeText(act.getApplicationContext(),"没有签名值", Toast.LENGTH_SHORT).show();
								}
								// This check passes resultInfo as well as signValue and the key;
								// its outcome changes only the toast text.
								boolean flag = PayRequest.isLegalSign(signValue, resultInfo, appkey);
								if(flag){
									Log.e("payexample", "islegalsign: true");
									Toast.makeText(act.getApplicationContext(),"支付成功", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(act.getApplicationContext(),"支付成功，但是验证签名失败", Toast.LENGTH_SHORT).show();
								}

							} else if (1003 == resultCode) {
								Toast.makeText(act.getApplicationContext(),"取消支付", Toast.LENGTH_SHORT).show();
								Log.e("fang", "return cancel");
							} else {
								Toast.makeText(act.getApplicationContext(),"支付失败", Toast.LENGTH_SHORT).show();
								Log.e("fang", "return Error");
							}
					}
				});
			}
		});
	}
}
