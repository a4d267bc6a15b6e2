/*
 * Receives purchase SDK callbacks, and only onBillingFinish acts on them. For status 102 or 104,
 * it reports ChinaMobile's current order as paid through chinaMobileCallBack. That method signs
 * the order id, the result and ChinaMobile's secret key with MD5 and POSTs them to ChinaMobile's
 * url. When the reply carries result.orderPlatformId, it removes that key from the
 * "gb_share_preference" preferences. All other callbacks are empty.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.alritra.gamecenter.android.MD5Util;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

class IAPListener implements OnPurchaseListener{
	
	/**
	 * The activity argument is not used.
	 */
	public IAPListener(Activity act){
	}
	
	public void chinaMobileCallBack(String orderId,int result){
		Bundle parameters = new Bundle();
		parameters.putString("platformOrderId", orderId);
		parameters.putInt("result", result);
		// The pieces are joined without separators: order "A7", result 1 and key K are hashed as
		// MD5("A71K").
		String sign = MD5Util.MD5(orderId+result+ChinaMobile.getSecretKey());
		parameters.putString("sign", sign);
		
		// The same parameters go both into the query string and into the request body passed to
		// asyncRequest.
		String callBack = ChinaMobile.getUrl()+"?"+AlriTraUtil.encodeUrl(parameters);
		AlriTra.asyncRequest(callBack, parameters, "POST", new AlriTra.RequestListener() {
			public void onComplete(String response) {
				Log.i("alritra", ">>response, "+response);
				try {
					JSONObject obj = new JSONObject(response);
					JSONObject result = obj.getJSONObject("result");
					
					String orderId = result.getString("orderPlatformId");
					Log.i("alritra", ">> remove order "+orderId);
					
					// The preferences come from AlriTra.CONTEXT; the value returned by
					// ChinaMobile.getAct() is discarded.
					Activity activity = AlriTra.CONTEXT;
					ChinaMobile.getAct();
					SharedPreferences sp = activity.getSharedPreferences("gb_share_preference", 0);
					SharedPreferences.Editor editor = sp.edit();
					// Removes the entry keyed by the id the server returned, which may differ from
					// the id that was sent.
					editor.remove(orderId);
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			public void onIOException(IOException e) {
				e.printStackTrace();
			}

			public void onFileNotFoundException(FileNotFoundException e) {
				e.printStackTrace();
			}

			public void onMalformedURLException(MalformedURLException e) {
				e.printStackTrace();
			}
		}, null);
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
		
	}

	@Override
	public void onBeforeApply() {
		
	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(int statusCode, HashMap arg1) {
		Log.d("china mobile", "billing finish, status code = " + statusCode);
		// Any other status only builds a reason text from Purchase.getReason; nothing is sent to
		// the server.
		if (statusCode != 102 && statusCode != 104) {
			String reason = "订购结果："+ Purchase.getReason(statusCode);
		}
		else {
			String orderId;
			orderId = ChinaMobile.getOrderID();
			// The result reported here is always 1.
			chinaMobileCallBack(orderId, 1);
		}
	}

	@Override
	public void onInitFinish(int arg0) {
		
	}

	@Override
	public void onQueryFinish(int arg0, HashMap arg1) {
		
	}

	@Override
	public void onUnsubscribeFinish(int arg0) {

	}
}
