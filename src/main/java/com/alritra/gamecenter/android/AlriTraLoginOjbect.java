package com.alritra.gamecenter.android;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alritra.jscall.SDKCmdLoginProcessor;
import com.alritra.jscall.SDKCmdProcessor;
import com.alritra.jscall.SDKJSCmd;
import com.alritra.jscall.SDKOnJSCmdCall;

/**
 * The login panel: a dialog whose WebView shows the server's login page. The page sends its
 * commands to window.alritra.call(json), and SDKCmdLoginProcessor handles them.
 */
public class AlriTraLoginOjbect extends Dialog implements SDKOnJSCmdCall {
	public static AlriTraLoginOjbect INSTANCE = null;

	private WebView webView;
	private SDKCmdProcessor processor = new SDKCmdLoginProcessor();

	public AlriTraLoginOjbect(Activity act) {
		super(act);
		webView = new WebView(act);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "alritra");
		setContentView(webView);
		webView.loadUrl(AlriTra.getServer() + "v1/user/loginpage");
	}

	/** Called by the page's script, off the UI thread. */
	@JavascriptInterface
	public void call(final String json) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				processor.process(new SDKJSCmd(json), AlriTraLoginOjbect.this);
			}
		});
	}

	@Override
	public void OnCall(String js) {
		webView.loadUrl(js);
	}

	/** Closing the panel without a login lets the game fall back to guest login. */
	@Override
	public void OnClose() {
		dismiss();
		AlriTra.LOGIN_LISTENER.onComplete(2, "guestLogin", null);
	}
}
