package com.alritra.gamecenter.android;

import android.os.Bundle;

import com.alritra.jscall.SDKCmdLoginProcessor;
import com.alritra.jscall.SDKCopy;

import java.io.File;

import org.json.JSONObject;

/**
 * Account logins: the login panel, switching account, and the replay of the stored account.
 */
public class AlritraLogin {

	/** Opens the login panel, showing it the account that its last LoginDone stored. */
	public static void login(AlriTra.LoginListener listener) {
		AlriTra.LOGIN_LISTENER = AlriTra.storeAccount(listener);
		File account = new File(AlriTra.CONTEXT.getFilesDir(), "alritra_account");
		try {
			SDKCmdLoginProcessor.juser = account.exists() ? new JSONObject(SDKCopy.readFile(account)) : null;
		} catch (Exception e) {
			SDKCmdLoginProcessor.juser = null;
		}
		AlriTra.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlriTraLoginOjbect.INSTANCE = new AlriTraLoginOjbect(AlriTra.CONTEXT);
				AlriTraLoginOjbect.INSTANCE.show();
			}
		});
	}

	/** Switching account leaves the stored account: the next autoLogin opens the panel. */
	public static void switchLogin(AlriTra.LoginListener listener) {
		LoginConfig config = new LoginConfig();
		config.setMode(5);
		config.save();
		login(listener);
	}

	public static void auto(String account, String md5pass, AlriTra.LoginListener listener) {
		Bundle parameters = AlriTra.clientParameters();
		parameters.putString("account", account);
		parameters.putString("password", md5pass);
		AlriTra.login("v1/user/login", parameters, AlriTra.storeAccount(listener));
	}
}
