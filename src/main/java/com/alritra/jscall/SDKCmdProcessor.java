package com.alritra.jscall;

/**
 * Handles the JS commands of one module; process answers whether the command was its module's.
 */
public abstract class SDKCmdProcessor {
	protected String callFuc = null;
	protected String callBack = null;

	public abstract boolean process(SDKJSCmd c, SDKOnJSCmdCall call);
}
