package com.alritra.jscall;

/**
 * What a JS command can ask of the page's host: run script in the page, or close it.
 */
public interface SDKOnJSCmdCall {
	void OnClose();

	void OnCall(String js);
}
