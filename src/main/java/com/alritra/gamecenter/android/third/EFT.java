/*
 * Pays by SMS. thirdSDKPay takes the charge code, the target phone number and the platform order
 * id from the server response and calls pay. pay texts "<payCode>ZX<orderId>" to that number.
 * Before sending, pay registers two one-shot broadcast receivers on the stored activity: one for
 * the send result and one for the delivery report. init must have stored the activity first.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.util.Log;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.AlriTraResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EFT {
	private static Activity _act = null;
	private static String TAG = "EFT";
	public static void init(Activity act) 
	{
		_act = act;
	}	
	
	public static void thirdSDKPay(AlriTraResponse tyr){
		try{
			String result = tyr.getResult();
			JSONObject jo  = new JSONObject(result).getJSONObject("result");
			JSONObject payData = jo.getJSONObject("payData");
			String payCode = payData.getString("msgOrderCode");  //计费代码
			String phoneNum = payData.getString("orderPhone");  //计费手机号码
			String orderPlatformId = jo.getString("orderPlatformId");
			
		    // A successful parse always leads to pay; a malformed response sends no SMS and
		    // instead calls ThirdSDKConfig.toastShow and logs.
		    pay(payCode,phoneNum, orderPlatformId);
		    
		}catch(JSONException e){
			ThirdSDKConfig.toastShow(_act);
			Log.i("EFTJSON","EFTJSON");
		}
	}
	
	public static void pay(String payCode,String phoneNum,String orderID)
	{
		 // For example, code "A1" and order "99" give the body "A1ZX99".
		 String sm = payCode + "ZX" + orderID;
		 String SENT_SMS_ACTION = "SENT_SMS_ACTION";  
	     Intent sentIntent = new Intent(SENT_SMS_ACTION);  
	     // Both PendingIntents use request code 0, but their actions differ, so the sent and
	     // delivered broadcasts stay separate.
	     PendingIntent sentPI = PendingIntent.getBroadcast(_act, 0,sentIntent, 0);  
	      
	     //信息发送成功与否都会调用到的广播监听  
	     _act.registerReceiver(new BroadcastReceiver(){  
	       @Override  
	       public void onReceive(Context _context, Intent _intent) {  
	         // Each receiver unregisters on the first broadcast it gets, so when the body is split
	         // into several parts, only the first part's result reaches it.
	         _act.unregisterReceiver(this);
	         // Result codes not listed here produce no toast and no log.
	         switch(getResultCode())  
	         {  
	            case Activity.RESULT_OK://RESULT_OK = -1  发送短信成功
	              ThirdSDKConfig.toastShow(_act,"短信发送成功！");
	              Log.i(TAG,"发送短信成功");
	            	break;  
	            case SmsManager.RESULT_ERROR_GENERIC_FAILURE://RESULT_ERROR_GENERIC_FAILURE = 1
	              ThirdSDKConfig.toastShow(_act,"抱歉，短信支付失败！");
	              Log.i(TAG,"SendGenericErr");
	            	break;  
	            case SmsManager.RESULT_ERROR_RADIO_OFF://RESULT_ERROR_RADIO_OFF = 2
	              ThirdSDKConfig.toastShow(_act,"抱歉，短信支付失败！");
	              Log.i(TAG,"SendNoRadio");
	            	break;  
	            case SmsManager.RESULT_ERROR_NULL_PDU://RESULT_ERROR_NULL_PDU = 3
	              ThirdSDKConfig.toastShow(_act,"抱歉，短信支付失败！");
	              Log.i(TAG,"SendNoPDU");
	              break;
	         }     
	       }  
	     }, new IntentFilter(SENT_SMS_ACTION));  
	     
	     String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";  
	     Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);  
	     PendingIntent deliverPI = PendingIntent.getBroadcast(_act, 0,deliverIntent, 0);  
	      
	     //信息被对方接收到时会被调用到的广播监听  
	     _act.registerReceiver(new BroadcastReceiver(){  
	       @Override  
	       public void onReceive(Context _context, Intent _intent) {  
	           _act.unregisterReceiver(this);
	           Log.i(TAG,"收信人已经成功接收");  
	       }  
	     }, new IntentFilter(DELIVERED_SMS_ACTION));  
	     
	     SmsManager smsManager = SmsManager.getDefault();  
	     // divideMessage splits the body into SMS-sized parts; every part is sent with the same
	     // sent and delivered PendingIntents.
	     List<String> divideContents = smsManager.divideMessage(sm);  
	     for(String text : divideContents){  
	    	 smsManager.sendTextMessage(phoneNum, null, text, sentPI,deliverPI);  
	    	 Log.i("divideContents",text);
	     }  
	}
}
