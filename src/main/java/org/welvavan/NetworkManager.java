package org.welvavan;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connectivity, as the game asks for it through PlatformSDKManager.
 */
public class NetworkManager {
	private ConnectivityManager connectivity;

	public NetworkManager(Activity act) {
		connectivity = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** A network is available, connected or not yet. */
	public boolean checkNetwork() {
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/** The active network is connected. */
	public boolean isConnect() {
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** ConnectivityManager's type of the active network, -1 with none. */
	public int getCurrentNetworkType() {
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	public boolean isWifiAvalible() {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	public boolean isMobileAvalible() {
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}

	private boolean isConnected(int type) {
		NetworkInfo info = connectivity.getNetworkInfo(type);
		return info != null && info.isConnected();
	}
}
