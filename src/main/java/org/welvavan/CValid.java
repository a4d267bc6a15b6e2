/*
 * Static validity checks for strings and JSON text.
 */
package org.welvavan;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CValid 
{
	static  String TAG = CValid.class.getSimpleName();
	/**
	 * Null and the empty string fail; strings made only of whitespace pass.
	 */
	public static boolean IsValidString(String str) 
	{
		boolean flag = true;

		if ((str == null) || (str.equals(""))) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * A parse failure is logged with the input and returns false; a successful parse returns true.
	 */
	public static boolean isValidJson(String cmd){
		boolean result = false;
		try {
			JSONObject json = new JSONObject(cmd);
			if(json != null){
				result = true;
			}
		} catch (JSONException e) {
			Log.e(TAG,"error cmd - " + cmd);
			e.printStackTrace();
		}
		return result;
	}
}
