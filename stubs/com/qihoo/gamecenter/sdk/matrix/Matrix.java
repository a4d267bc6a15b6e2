// Stand-in for the 360 game SDK's Matrix: init(Context), which AlritraPlatformSDKManager calls
// for a 360 client.
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;

public class Matrix {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
