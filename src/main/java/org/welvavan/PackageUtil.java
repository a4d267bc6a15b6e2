/*
 * Static helpers that start other activities. One opens the system installer for an APK file, and
 * the other two launch an installed app through its launcher intent.
 */
package org.welvavan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;

import java.io.File;

public class PackageUtil {
	private static final String TAG = "PackageUtil";
	
	
	/**
	 * The path is wrapped in a file URI with the APK MIME type. Any exception while starting the
	 * activity is printed and swallowed, so callers get no failure signal.
	 */
	public static void promptInstall(String apkFile, Activity activity) {
		 try {  
	            Intent intent = new Intent(Intent.ACTION_VIEW);   
	            intent.setDataAndType(Uri.fromFile(new File(apkFile)),   
	                    "application/vnd.android.package-archive");   
	            activity.startActivity(intent);   
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        } 

    }

	/**
	 * 根据包名称，直接打开应用
	 * 
	 * @param packageName
	 *            要打开应用的包名称
	 */
	public static void startActivityByPackage(String packageName, ContextThemeWrapper context) {
		/* 通过PackageManager获取启动应用的Intent */
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, and that case is only logged.
		if (intent != null) {
			context.startActivity(intent);
		} else {
			Log.d(TAG, "Failed to get intent.");
		}
	}

	/**
	 * Takes the same steps as startActivityByPackage.
	 */
	public static void restartPendingActivityByPackage(String packageName, ContextThemeWrapper context) {
		/* 通过PackageManager获取启动应用的Intent */
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (null != intent) {
			context.startActivity(intent);
		} else {
			Log.d(TAG, "Failed to get intent.");
		}
	}
}
