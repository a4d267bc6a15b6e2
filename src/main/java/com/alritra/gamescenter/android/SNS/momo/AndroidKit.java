/*
 * Answers whether the app is on Wi-Fi, asking the ConnectivityManager of the context that
 * AlriTra.CONTEXT holds.
 */
package com.alritra.gamescenter.android.SNS.momo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alritra.gamecenter.android.AlriTra;

public class AndroidKit {

	/** True when the active network is a connected Wi-Fi one. */
	public static boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) AlriTra.CONTEXT
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both yield false rather than throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
