/*
 * Parses a page's JSON command once, in the constructor, and keeps its three parts; toJsonObject
 * rebuilds the same shape from them.
 */
package com.alritra.jscall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's command: {"module":"login","cmd":{"action":..,"params":{..}},"callback":"fn"}.
 */
public class SDKJSCmd {
	private String module;
	private JSONObject cmd;
	private String callback;

	public SDKJSCmd(String json) {
		try {
			JSONObject o = new JSONObject(json);
			// The opt getters never throw: a missing module or callback becomes "", and a missing
			// or non-object cmd becomes null.
			module = o.optString("module");
			cmd = o.optJSONObject("cmd");
			callback = o.optString("callback");
		} catch (JSONException e) {
			// Malformed JSON leaves an empty module and callback and an empty cmd object, so
			// callers need not catch a parse failure.
			module = "";
			cmd = new JSONObject();
			callback = "";
		}
	}

	public String getModule() {
		return module;
	}

	public JSONObject getCmd() {
		return cmd;
	}

	public void setCmd(JSONObject cmd) {
		this.cmd = cmd;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public JSONObject toJsonObject() {
		JSONObject o = new JSONObject();
		try {
			o.put("module", module);
			// A null cmd drops the "cmd" key, since JSONObject.put removes a key given null.
			o.put("cmd", cmd);
			o.put("callback", callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}
}
