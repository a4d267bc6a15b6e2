/*
 * Tests account flows end to end against the shared server: guest login, registering and replaying
 * an account, the login web panel and its JS commands, and failed requests. Results are read from
 * printed notifyEventByJNI(event,code) lines, where here event 1 is login, 4 is register, and code
 * 0 success, 1 failure, and from what LoginConfig stores. The panel is driven by feeding it the
 * JSON its page script would send.
 */
package com.alritra.gamecenter.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.webkit.WebView;

import com.alritra.cardthirteen.GameTest;
import com.alritra.cardthirteen.utils.HttpClientUtils;
import com.alritra.jscall.SDKCmdLoginProcessor;
import com.alritra.jscall.SDKJSCmd;
import com.alritra.jscall.SDKOnJSCmdCall;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.welvavan.PlatformSDKManager;

public class AccountsTest extends GameTest {

	@Test
	public void guestLoginKeepsOneUserForTheDevice() throws Exception {
		launch();
		// Returns 0 at once; the login result arrives later as a printed event.
		assertEquals(0, PlatformSDKManager.callGuestLogin());
		awaitOut("notifyEventByJNI(1,0)");
		// Cuts the server's JSON reply out of its v1/user/guest log line; its result object holds
		// the userId and authorCode.
		JSONObject user = new JSONObject(out().replaceAll("(?s).*v1/user/guest .*? -> (\\{.*?\\}\\})\n.*", "$1"))
				.getJSONObject("result");
		// The username is the numeric userId as text, and the session id is the authorCode.
		assertEquals(user.getInt("userId") + "", PlatformSDKManager.callGetUsername());
		assertEquals(user.getString("authorCode"), PlatformSDKManager.callGetSessionId());
		// In these tests mode 1 follows a guest login, 0 an account login or register, and 5 an
		// open panel.
		assertEquals(1, new LoginConfig().getMode());
		// A second guest login on the same device gets the same userId back.
		PlatformSDKManager.callGuestLogin();
		awaitOut("\"userId\":" + user.getInt("userId") + ",\"authorCode\":\"");
	}

	@Test
	public void registerStoresTheAccountThatAccountLoginReplays() throws Exception {
		launch();
		PlatformSDKManager.callRegistAccount("ann", "pw");
		awaitOut("notifyEventByJNI(4,0)");
		LoginConfig config = new LoginConfig();
		assertEquals(0, config.getMode());
		// Only the MD5 of the password is stored.
		assertEquals(MD5Util.MD5("pw"), config.getMd5pass());
		// Registering a name that exists fails with code 1.
		PlatformSDKManager.callRegistAccount("ann", "other");
		awaitOut("notifyEventByJNI(4,1)");

		PlatformSDKManager.callAccountLogin();
		awaitOut("notifyEventByJNI(1,0)");
		// Account login replays the stored MD5 as the password.
		assertTrue(out().matches("(?s).*v1/user/login \\{[^}]*password=" + MD5Util.MD5("pw") + ".*"));
		// A wrong stored hash makes the replayed login fail.
		config.setMd5pass(MD5Util.MD5("wrong"));
		config.save();
		PlatformSDKManager.callAccountLogin();
		awaitOut("notifyEventByJNI(1,1)");
	}

	@Test
	public void loginPanelStoresTheAccountOrFallsBackToGuest() throws Exception {
		launch();
		PlatformSDKManager.callRegistAccount("kim", "pw");
		awaitOut("notifyEventByJNI(4,0)");
		Map<String, String> form = new HashMap<String, String>();
		form.put("account", "kim");
		form.put("password", MD5Util.MD5("pw"));
		// Logs kim in directly to get the server's user reply, which is later handed to the panel
		// as LoginDone's params.
		String reply = HttpClientUtils.executeHttpPost(base() + "v1/user/login", form);

		PlatformSDKManager.callChangeAccount();
		WebView page = openedPanel();
		assertEquals(base() + "v1/user/loginpage", shadowOf(page).getLastLoadedUrl());
		// Opening the panel stores mode 5 before any choice is made.
		assertEquals(5, new LoginConfig().getMode());
		send("{\"module\":\"login\",\"cmd\":{\"action\":\"PageInit\"},\"callback\":\"onPageInit\"}");
		// The answer to PageInit is injected as a javascript: URL calling myglobal.nativeCallJs.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:myglobal.nativeCallJs("));
		final List<String> calls = new ArrayList<String>();
		// Run on its own, the login processor answers PageInit with exactly one OnCall.
		new SDKCmdLoginProcessor().process(new SDKJSCmd("{\"module\":\"login\",\"cmd\":{\"action\":\"PageInit\"},"
				+ "\"callback\":\"onPageInit\"}"), new SDKOnJSCmdCall() {
			public void OnClose() {
			}

			public void OnCall(String js) {
				calls.add(js);
			}
		});
		assertEquals(1, calls.size());
		send("{\"module\":\"login\",\"cmd\":{\"action\":\"LoginDone\",\"params\":{\"user\":" + reply
				+ "}},\"callback\":\"\"}");
		awaitOut("notifyEventByJNI(1,0)");
		// A valid LoginDone closes the panel, stores the account in the app's files folder rather
		// than on external storage, and sets mode 0.
		assertFalse(AlriTraLoginOjbect.INSTANCE.isShowing());
		assertTrue(new File(card.getFilesDir(), "alritra_account").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(),
				"alritra.com/com.luobo.card.thirteen/alritra_account").exists());
		assertEquals("kim", new LoginConfig().getAccount());
		assertEquals(0, new LoginConfig().getMode());

		LoginConfig config = new LoginConfig();
		// With mode 5 stored, callAccountLogin opens the panel instead of replaying an account.
		config.setMode(5);
		config.save();
		clearOut();
		PlatformSDKManager.callAccountLogin();
		openedPanel();
		// Closing the window falls back to a guest login, which succeeds.
		send("{\"module\":\"login\",\"cmd\":{\"action\":\"CloseWindow\"},\"callback\":\"\"}");
		awaitOut("notifyEventByJNI(1,0)");
		assertTrue(out().contains("v1/user/guest"));
		assertFalse(AlriTraLoginOjbect.INSTANCE.isShowing());

		PlatformSDKManager.callChangeAccount();
		openedPanel();
		// An empty user object fails the login with code 1 and still closes the panel.
		send("{\"module\":\"login\",\"cmd\":{\"action\":\"LoginDone\",\"params\":{\"user\":{}}},\"callback\":\"\"}");
		awaitOut("notifyEventByJNI(1,1)");
		assertFalse(AlriTraLoginOjbect.INSTANCE.isShowing());
	}

	@Test
	public void failedRequestsReportTheLoginFailed() throws Exception {
		launch();
		// Answers every request with 200 and HTML instead of JSON.
		HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		notJson.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("<html>".getBytes());
			exchange.close();
		});
		notJson.start();
		int port = notJson.getAddress().getPort();
		// Two failures: a reply that isn't JSON, and port 1, where no server is expected to
		// listen.
		for (String url : new String[] {"http://127.0.0.1:" + port + "/", "http://127.0.0.1:1/"}) {
			// Re-init points AlriTra at the failing URL; each guest login must still end in event
			// 1, code 1.
			AlriTra.init(card, "13", AlriTra.CLIENT_ID, true, "", url);
			clearOut();
			PlatformSDKManager.callGuestLogin();
			awaitOut("notifyEventByJNI(1,1)");
		}
		notJson.stop(0);
	}

	private WebView openedPanel() throws Exception {
		// Polls up to 100 times, running the looper each time, until the panel shows.
		for (int i = 0; i < 100 && (AlriTraLoginOjbect.INSTANCE == null || !AlriTraLoginOjbect.INSTANCE.isShowing()); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(AlriTraLoginOjbect.INSTANCE.isShowing());
		// Reads the panel's private webView field.
		Field field = AlriTraLoginOjbect.class.getDeclaredField("webView");
		field.setAccessible(true);
		return (WebView) field.get(AlriTraLoginOjbect.INSTANCE);
	}

	/** What the login page's script sends. */
	private void send(String json) {
		AlriTraLoginOjbect.INSTANCE.call(json);
		// Runs whatever the call posted to the main looper before the test checks its effects.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
