/*
 * Splits a command's cmd object, as SDKJSCmd's getCmd gives it, into its action and its params.
 */
package com.alritra.jscall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command's action and its parameters.
 */
public class SDKJSCmdParams {
	private String action;
	private JSONObject params;

	public SDKJSCmdParams(JSONObject cmd) {
		// A null cmd, as from a parsed command without one, gives action "" and no params.
		action = cmd == null ? "" : cmd.optString("action");
		params = cmd == null ? null : cmd.optJSONObject("params");
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public JSONObject getParams() throws JSONException {
		// Callers get a JSONException rather than null, so missing params fail like any other bad
		// JSON.
		if (params == null) {
			throw new JSONException("no params");
		}
		return params;
	}

	public void setParams(JSONObject params) {
		this.params = params;
	}

	public JSONObject toJSONObject() {
		JSONObject o = new JSONObject();
		try {
			o.put("action", action);
			o.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}
}
