/*
 * A thin static wrapper over GameInterface billing, whose methods share the activity stored by
 * init, so init must run first. loginListener registers a login callback that only prints whether
 * result codes 1 or 2, 11 or 22, or some other code arrived. pay starts billing for a billing
 * index and order id and only logs the result, so no caller hears how billing ended.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

public class YDJD {
	private static Activity _act = null;
	public static void init(Activity act){
		_act = act;
		GameInterface.initializeApp(_act);
	}
	
	public static void loginListener()
	{
		GameInterface.setLoginListener(_act, new GameInterface.ILoginCallback() {
			@Override
			public void onResult(int resultCode, String userId, Object ogj) {
				if (2 == resultCode || 
						1 == resultCode) {
					System.out.println("Login success");
				} else if (22 == resultCode ||
						11 == resultCode) {
					// 登陆失败
					System.out.println("Login fail");
				} else {
					// 不需要处理
					System.out.println("Login unkown");
				}
			}
		});
	}
	
	public static void pay(String index, String orderId){
		GameInterface.doBilling(_act, true, true, index, orderId , new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				// The result code is only logged here and no listener is called.
				Log.i("doBilling", "Billing result of items[" + billingIndex + "] is: " + resultCode);
			}
		});
	}
}
