/*
 * Declares what a channel SDK adapter offers: flags for whether it supports login, account
 * switching and pay, init with the activity and a map of settings maps keyed by channel, login in
 * three forms, a name it can be given, pay with an AlriTraResponse, and a hook for activity
 * results.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;

import java.util.HashMap;

/**
 * A channel SDK as ThirdSDKConfig builds it: login, account switching and pay.
 */
public interface ThirdSDK {
	boolean isLogin();

	boolean isSwitchAccount();

	boolean isPay();

	/**
	 * The outer map's keys pick a channel's settings; YingYongHuiSDK reads its own from the
	 * "apphui" key.
	 */
	void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener _listenner);

	void login(AlriTra.LoginListener logini);

	void login(String sdkid2, AlriTra.LoginListener logini);

	void login();

	String getName();

	void setName(String _sdkName);

	void pay(AlriTraResponse tyr);

	boolean isActivityResult();

	void thirdActivityResult(int requestCode, int resultCode, Intent data);
}
