/*
 * Reads an order from a server response, asks the user to confirm the price in a dialog, and on
 * confirmation sends the order text by SMS to two numbers in turn. init must run first, because
 * both methods use the stored activity for the UI thread, dialogs, receivers and pending intents.
 * thirdSDKPay parses and confirms; pay builds the message, registers one-shot receivers for the
 * sent and delivered broadcasts, then sends.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.util.Log;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LingYun {
	private static String TAG = "LingYun";
	/**
	 * Shared by both static methods; stays null until init runs.
	 */
	static Activity _act = null;

	public static void init(Activity act) {
		_act = act;
	}

	/* 第三方集成 */
	public static void thirdSDKPay(final AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			// Expects the order under a "result" key, with the SMS fields nested in "payData"; any
			// missing key jumps to the JSONException handler and no dialog is shown.
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			JSONObject payData = jo.getJSONObject("payData");
			final String price = jo.getString("charge");
			final String payCode = payData.getString("msgOrderCode");
			final String phoneNum = payData.getString("orderPhone");
			final String phoneVerifyNum = payData.getString("orderVerifyPhone");
			final String channel = payData.getString("orderChannel");
			final String orderPlatformId = jo.getString("orderPlatformId");
			// runOnUiThread lets the dialog be built on the UI thread whichever thread calls this
			// method.
			_act.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					AlertDialog.Builder builder=new AlertDialog.Builder(_act);
					builder.setMessage("您将消费"+price+"元购买"+AlriTra.ORDER_NAME+AlriTra.ORDER_DESC);
					builder.setTitle("提示");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 先发往订单号码，5秒后再发往验证号码；在后台线程等待，界面不被卡住
							new Thread(new Runnable() {
								@Override
								public void run() {
									// The same code, channel and order id go to both numbers; only
									// the destination changes.
									LingYun.pay(payCode,channel, phoneNum, orderPlatformId);
									try {
										Thread.sleep(5000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									LingYun.pay(payCode,channel, phoneVerifyNum, orderPlatformId);
								}
							}).start();
						}
					});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();


				}
			});
		} catch (JSONException e) {
			// A parse failure ends the payment with a toast, and nothing is sent.
			ThirdSDKConfig.toastShow(_act);
			Log.i("LingYunJSON", "EFTJSON");
		}
	}

	public static void pay(String payCode,String channel, String phoneNum, String orderID) {
		// The message is the code, "#", then channel and order id joined with no separator; for
		// example, code "A1", channel "7" and order "99" give "A1#799".
		String sm = payCode + "#" + channel + orderID;
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sentPI = PendingIntent.getBroadcast(_act, 0, sentIntent, 0);
		// Each receiver unregisters itself on its first broadcast, so it handles only one result.
		_act.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context _context, Intent _intent) {
				_act.unregisterReceiver(this);
				// Result codes outside these four cases produce no toast or log.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					ThirdSDKConfig.toastShow(_act, "短信发送成功！");
					Log.i(TAG, "发送短信成功");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					ThirdSDKConfig.toastShow(_act, "抱歉，短信支付失败！");
					Log.i(TAG, "SendGenericErr");
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					ThirdSDKConfig.toastShow(_act, "抱歉，短信支付失败！");
					Log.i(TAG, "SendNoRadio");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					ThirdSDKConfig.toastShow(_act, "抱歉，短信支付失败！");
					Log.i(TAG, "SendNoPDU");
					break;
				}
			}
		}, new IntentFilter(SENT_SMS_ACTION));

		String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(_act, 0,
				deliverIntent, 0);
		_act.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context _context, Intent _intent) {
				_act.unregisterReceiver(this);
				Log.i(TAG, "收信人已经成功接收");
			}
		}, new IntentFilter(DELIVERED_SMS_ACTION));
		SmsManager smsManager = SmsManager.getDefault();

		// divideMessage splits text longer than one SMS into parts; each part is sent separately
		// with the same pending intents.
		List<String> divideContents = smsManager.divideMessage(sm);

		for (String text : divideContents) {
			smsManager.sendTextMessage(phoneNum, null, text, sentPI, deliverPI);
			Log.i("divideContents", text);
		}

	}

}
