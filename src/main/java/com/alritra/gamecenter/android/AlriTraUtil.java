/*
 * Helpers that join Bundle parameters, form encoding and JSON parsing.
 */
package com.alritra.gamecenter.android;

import android.os.Bundle;

import com.alritra.cardthirteen.utils.HttpClientUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlriTraUtil {

	/**
	 * Throws JSONException when the text is not a JSON object.
	 */
	public static JSONObject parseJson(String json) throws JSONException {
		return new JSONObject(json);
	}

	public static String encodeUrl(Bundle parameters) {
		try {
			return HttpClientUtils.encodeForm(toMap(parameters));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always present on Java, so this checked exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	static Map<String, String> toMap(Bundle parameters) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String key : parameters.keySet()) {
			// String.valueOf turns a null into "null" and an int 5 into "5". LinkedHashMap keeps
			// the bundle's key order.
			map.put(key, String.valueOf(parameters.get(key)));
		}
		return map;
	}
}
