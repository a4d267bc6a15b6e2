/*
 * Handles Yingyonghui payments and makes sure the server is told of each successful one. init
 * stores the app and channel ids, builds the callback URL from AlriTra.getServer(), initializes
 * Purchase and then resends any orders still pending. pay parses the server order and starts the
 * purchase on the UI thread. On success it first records the order id in a private
 * SharedPreferences file and then notifies the server. An entry is removed only when a server
 * reply names that order, so a notice that failed is sent again by processYYHMsg on the next init.
 * All state is static and is set by init, so init must run before pay.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.appchina.mobilepay.Purchase;
import com.appchina.mobilepay.listener.OnPurchaseListener;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.AlriTraUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class YingYongHui {
	static Activity _act = null;
	// 用于记录的sharePreferenceID名称
	static String fileName = null;

	// yyh支付接口
	static Purchase yyhPur = null;
	/**
	 * Derived from the server base URL in init, so it is null until then.
	 */
	private static String notifyurl = null;
	private static String _appid = null;
	private static String _chnid = null;

	public static void init(final Activity act , String appid, String chnid) {
		_act = act;
		_appid = appid;
		_chnid = chnid;
		Log.i("yyh", ">>yyh: init");
		// 文件名称
		fileName = "yyh_share_preference";
		notifyurl = AlriTra.getServer() + "v1/pay/yingyonghui/msg/callback";
		yyhPur = Purchase.getInstance();
		yyhPur.setAppInfo(_appid, _chnid);
		yyhPur.init(_act, new OnPurchaseListener() {
			// 计费状态查询回调
			public void onQueryFinish(int queryCode, int queryResult) {
			}

			// 计费点击回调
			public void onTransactionFinsh(int transactionID, int payCode, int resultCode) {
			}

			// yyh计费初始化回调
			public void onInitFinish(int result) {
				// 17 表示初始化成功
				if (result == 17) {
					Log.i("yyh", ">>yyh: init finish");
				}
			}
		});
		// Called last so that fileName and notifyurl, which processYYHMsg and yyhMsgCallBack read,
		// are already set.
		processYYHMsg();
	}

	// 重新通知本地记录中尚未确认的订单
	@SuppressWarnings("unchecked")
	public static void processYYHMsg() {
		SharedPreferences sp = _act.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Each entry was written by pay with the order id as both key and value, so a String cast
		// of the values holds.
		Map<String, String> orderIdMap = (Map<String, String>) sp.getAll();
		Set<String> keys = orderIdMap.keySet();
		Log.i("alritra", ">>orderId count, " + orderIdMap.size());
		Iterator<String> keyIt = keys.iterator();
		while (keyIt.hasNext()) {
			String key = keyIt.next();
			Log.i("alritra", ">>orderId, " + key);
			// Every stored order is posted again with result 1. Removal happens later in the reply
			// handler, so an entry whose request fails stays for the next run.
			yyhMsgCallBack(key, 1);
		}
	}

	public static void yyhMsgCallBack(String orderId, int result) {
		Bundle parameters = new Bundle();
		parameters.putString("platformOrderId", orderId);
		parameters.putInt("result", result);
		// The same parameters go both into the query string and, as the second argument, into the
		// asynchronous request.
		String callBack = notifyurl + "?" + AlriTraUtil.encodeUrl(parameters);
		// Send request
		AlriTra.asyncRequest(callBack, parameters, "POST", new AlriTra.RequestListener() {
			@Override
			public void onComplete(String response) {
				Log.i("alritra", ">>response, " + response);
				try {
					JSONObject reslutRes = new JSONObject(response);
					JSONObject report = reslutRes.getJSONObject("result");
					// The entry removed is the order id named in the reply, not necessarily
					// orderId. A reply without result.orderPlatformId throws JSONException and
					// leaves the entry in place.
					String sp_orderid = report.getString("orderPlatformId");
					Log.i("alritra", ">> remove order " + sp_orderid);
					// remove yyh sharePreference data
					SharedPreferences sp = AlriTra.CONTEXT.getSharedPreferences(fileName, Context.MODE_PRIVATE);
					SharedPreferences.Editor sped = sp.edit();
					sped.remove(sp_orderid);
					sped.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onIOException(IOException e) {
				e.printStackTrace();

			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				e.printStackTrace();

			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				e.printStackTrace();

			}
		}, null);
	}

	public static void pay(AlriTraResponse tyr) {
		try {
			Log.i("alritra", ">>yyh, pay by ying yong hui");
			String jo = tyr.getResult();
			JSONObject payJson = new JSONObject(jo).getJSONObject("result");
			// The payload is expected as
			// {"result":{"payData":{"msgOrderCode":"12"},"orderPlatformId":"..."}}. A non-numeric
			// msgOrderCode throws NumberFormatException, which the JSONException handler below
			// does not catch.
			final int prodCode = Integer.parseInt(payJson.getJSONObject("payData").getString("msgOrderCode"));
			final String orderId = payJson.getString("orderPlatformId");
			// The purchase is posted to the UI thread, so pay returns before it starts; prodCode
			// and orderId are final so that the Runnable can capture them.
			_act.runOnUiThread(new Runnable() {
				public void run() {
					yyhPur.pay(_act, prodCode, 1, 1, new OnPurchaseListener() {

						// 计费状态查询回调
						public void onQueryFinish(int queryCode, int queryResult) {
						}

						// 计费点击回调
						public void onTransactionFinsh(int orderID, int payCode, int resultCode) {
							Log.i("p", ">>yyh: orderID = " + orderID);
							Log.i("p", ">>yyh: payCode = " + payCode);
							// 177 支付成功, 161 用户取消
							if (resultCode == 177) {
								Log.i("p", ">>p: pay finish");
								// The order is stored before the server is notified, so that if
								// the notice fails or the app stops, processYYHMsg resends it on
								// the next init.
								SharedPreferences sp = AlriTra.CONTEXT.getSharedPreferences(fileName, Context.MODE_PRIVATE);
								SharedPreferences.Editor sped = sp.edit();
								sped.putString(orderId, orderId);
								sped.commit();
								yyhMsgCallBack(orderId, 1);
								AlriTra.PURCHASE_LISTENER.onComplete(0, "payFinish");
							} else if (resultCode == 161)// 如果为用户取消则直接返回
							{
								Log.i("p", ">>yyh: yyh_cancle");
								AlriTra.PURCHASE_LISTENER.onComplete(0, "yyh_cancle");
							} else {
								Log.i("p", ">>yyh: yyh_failed");
								AlriTra.PURCHASE_LISTENER.onComplete(0, "yyh_failed");
							}
						}

						// yyh计费初始化回调
						public void onInitFinish(int result) {
						}
					});
				}
			});

		} catch (JSONException e) {
			// A response missing any expected key reports "yyh_failed" without starting a
			// purchase, still with code 0.
			AlriTra.PURCHASE_LISTENER.onComplete(0, "yyh_failed");
		}
	}
}
