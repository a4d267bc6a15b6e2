package com.alritra.gamecenter.android;

import android.os.Bundle;

import com.alritra.gamecenter.android.device.CMacAddr;

/**
 * Logs the device in as a guest: the server keeps one user for each device id.
 */
public class GuestLogin {

	public static void login(AlriTra.LoginListener listener) {
		Bundle parameters = AlriTra.clientParameters();
		parameters.putString("deviceId", CMacAddr.getins().getMd5MacAddress());
		AlriTra.login("v1/user/guest", parameters, listener);
	}
}
