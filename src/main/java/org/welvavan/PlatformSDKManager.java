/*
 * Abstract base for a channel's platform SDK, plus a static facade that works without a reference
 * to any instance. create installs a new AlritraPlatformSDKManager as the single shared instance,
 * and initSDK stores the activity and creates a NetworkManager and a PlatformHandler. Each call*
 * method returns -1 or null when no instance exists. Login, payment, account change and
 * registration go through the handler, while the other call* methods call the instance directly.
 * The network, restart, install and server URL helpers use static fields without checking for an
 * instance.
 */
package org.welvavan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * 在各个渠道实现此接口 
 *
 */
public abstract class PlatformSDKManager {
	/**TAG*/
	private static final String TAG  = "PlatformSDKManager";
	private static PlatformSDKManager instance = null;
	public static Context mainContext = null;
	public static NetworkManager networkManager = null;
	/**
	 * Must run before the network helpers, restartApp or installPackageByPlatform, which use these
	 * statics unchecked. It also creates mHandler, which the handler-based call* methods need.
	 */
	public void initSDK(Activity mainActivity) {
		mainContext = mainActivity;
		networkManager  = new NetworkManager(mainActivity);
		mHandler = new PlatformHandler();
	}
	public static PlatformSDKManager create() {
		// Each call replaces the previous instance, and initSDK must be called on the new one
		// before it has a handler.
		instance = new AlritraPlatformSDKManager();
		
		return instance;
	}
	
	/**
	 * An instance method that returns the shared static instance, which need not be this object.
	 */
	public PlatformSDKManager getManager(){
		return instance;
	}
	
	public static int callGetPlatformId() {
		Log.d(TAG,"callGetPlatformId");
		if (null == instance) {
			return -1;
		}

		return instance.getPlatformId();
	}
	
	public static int callAccountLogin() {
		if (null == instance) {
			return -1;
		}

		// Returns 0 once the request is handed to the handler; the login result does not come back
		// through this value.
		instance.mHandler.accountLogin(instance); 
		
		return 0;
	}
	
	public static int callGuestLogin() {
		
		if (null == instance) {
			return -1;
		}

		return instance.guestLogin();
	}
	
	public static String callGetUsername() {
		Log.d(TAG,"callGetUsername");
		if (null == instance) {
			return null;
		}

		return instance.getUsername();
	}
	
	public static String callGetSessionId() {
		if (null == instance) {
			return null;
		}
		
		return instance.getSessionId();
	}
	
	public static int callAsynPay(String serial, String productId,
			String productName, int price, int amount, String productDesc) {
		if (null == instance) {
			return -1;
		}

		instance.mHandler.aysnPay(instance, serial, productId, productName, price, amount, productDesc);
		
		return 0;
	}
	
	public static int callChangeAccount() {
		if (null == instance) {
			return -1;
		}

		instance.mHandler.changeAccount(instance); 
		
		return 0;
	}
	
	public static int callRegistAccount(String username, String password) {
		if (null == instance) {
			return -1;
		}

		instance.mHandler.registAccount(instance, username, password); 
		
		return 0;
	}
	
	public static String restartApp() {
		Log.i(TAG,"restartApp");
    	// Returns "Success" whatever the launch does; a missing launch intent is only logged by
    	// PackageUtil.
    	PackageUtil.restartPendingActivityByPackage("com.luobo.card.thirteen", (Activity)mainContext);
		return "Success";
	}
	
	public static String installPackageByPlatform(String path) {
		Log.i(TAG,"installPackageByPlatform:"+path);
		// Also returns "Success" unconditionally, because promptInstall swallows its own
		// exceptions.
		PackageUtil.promptInstall(path, (Activity)mainContext);
		return "Success";
	}
	
	/**
	 * These helpers delegate to networkManager, which is null until initSDK runs.
	 */
	public static boolean checkNetwork(){
		return networkManager.checkNetwork();
	}
	
	public static boolean isConnect(){
		return networkManager.isConnect();
	}
	
	public static int getCurrentNetworkType(){
		return networkManager.getCurrentNetworkType();
	}
	
	public static boolean isWifiAvalible(){
		return networkManager.isWifiAvalible();
	}
	
	public static boolean isMobileAvalible(){
		return networkManager.isMobileAvalible();
	}
	
	
	/**
	 * Returns gameServer from the local config, or "" when the config or that field is missing;
	 * for example, a config.txt without a gameServer key yields "".
	 */
	public static String getServerUrl() {
		CTest ctest = CLocalConfig.getins().getInfo();
		String url = "";
		if (null == ctest || null == ctest.getGameServer()) {
		}else{
			Log.d(TAG,"getServerUrl:"+ctest.getGameServer());
			url = ctest.getGameServer();		
		}
		
		return url;
	}
	
	
	/**
	 * Same rule for upServer: a missing config or field yields "".
	 */
	public static String getUpgradeServerUrl() {
		CTest ctest = CLocalConfig.getins().getInfo();
		String url = "";
		if (null == ctest || null == ctest.getUpServer()) {
		}else{
			Log.d(TAG,"getUpgradeServerUrl:"+ctest.getUpServer());
			url = ctest.getUpServer() ;		
		}
		return url;
	}
	
	protected PlatformHandler mHandler;
	/**
	 * Declared native, so its body comes from a loaded native library rather than Java.
	 */
	public native void notifyEventByJNI(int eventType, int event);
	public abstract int getPlatformId();
	public abstract int accountLogin();
	public abstract int guestLogin();
	public abstract String getSessionId();
	public abstract String getUsername();
	public abstract int registAccount(String username, String password);
	public abstract int LoginSNS(String json);
	
	public abstract String asynPay(String productSerial, String productId,
			String productName, int price, int amount, String productDesc);
	public abstract int changeAccount();
	
	
}
