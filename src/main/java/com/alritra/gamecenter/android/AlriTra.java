/*
 * Keeps the SDK's session state in static fields and talks to the server. Each request posts a
 * form on a new thread, and a ReplyListener splits the JSON reply into a result or an error. init
 * must run first, since each request URL is SERVER plus a relative path. A login keeps its result
 * in LOGIN_AUTH_INFO. purchase reads authorCode and userId back from it, adds the order fields
 * that setOrder stored, posts v1/order, and then pays on the UI thread. Each new login or purchase
 * overwrites the listener fields, so only the latest caller hears.
 */
package com.alritra.gamecenter.android;

import android.app.Activity;
import android.os.Bundle;

import com.alritra.cardthirteen.utils.HttpClientUtils;
import com.alritra.gamecenter.android.alipay.AlipayApi;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The maker's account and payment SDK: logins, register, orders, and the requests to its server.
 */
public class AlriTra {
	public static Activity CONTEXT = null;
	public static String CLIENT_ID = null;
	public static String PAY_CHANNEL = null;
	/** {"result":{..}} of the last successful login; an order carries it. */
	public static String LOGIN_AUTH_INFO = null;
	/**
	 * Replaced by each login. The login panel reads it when it closes.
	 */
	public static LoginListener LOGIN_LISTENER = null;
	public static PurchaseListener PURCHASE_LISTENER = null;
	public static String ORDER_NAME = null;
	public static String ORDER_DESC = null;
	/**
	 * The current purchase. AlriTraPurchase clears it only if it is still the same object.
	 */
	public static AlriTraPurchase purchaseObject = null;

	/**
	 * Sent with CLIENT_ID by clientParameters.
	 */
	private static String GAME_ID = null;
	private static String SERVER = null;
	/**
	 * ORDER_ID, ORDER_PRICE and ORDER_PIC are set only by setOrder. They stay until the next call,
	 * so a later purchase reuses them.
	 */
	private static String ORDER_ID = null;
	private static String ORDER_PRICE = null;
	private static String ORDER_PIC = null;

	/**
	 * code is 0 on success, the server's error code, -1 for a network or reply failure, or 2 when
	 * the panel closes.
	 */
	public interface LoginListener {
		public void onComplete(int code, String codeString, String result);
	}

	public interface PurchaseListener {
		public void onComplete(int resultCode, String result);
	}

	public interface RequestListener {
		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onFileNotFoundException(FileNotFoundException e);

		public void onMalformedURLException(MalformedURLException e);
	}

	public static void init(Activity act, String gameId, String clientId, boolean debug, String key,
			String server) {
		CONTEXT = act;
		GAME_ID = gameId;
		CLIENT_ID = clientId;
		SERVER = server.endsWith("/") ? server : server + "/";
	}

	public static String getServer() {
		return SERVER;
	}

	/**
	 * Sends the request on a thread of its own; the listener hears on that thread. Every caller
	 * posts, so the parameters always go as a form body.
	 */
	public static void asyncRequest(final String url, final Bundle parameters, final String method,
			final RequestListener listener, final Object state) {
		// A new thread for each request, with no pool or cancel.
		new Thread() {
			@Override
			public void run() {
				try {
					// The listener runs on this background thread, so UI work must be posted from
					// it.
					listener.onComplete(HttpClientUtils.executeHttpPost(url, AlriTraUtil.toMap(parameters)));
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e);
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}.start();
	}

	/** Answers the server's JSON, its error, or the failure, to the listener. */
	abstract static class ReplyListener implements RequestListener {
		abstract void onReply(String response, JSONObject result);

		abstract void onError(int code, String message, String response);

		@Override
		public void onComplete(String response) {
			try {
				// A reply without "result" must carry "error" with "code" and "message". For
				// example, {"error":{"code":3,"message":"x"}} gives onError(3, "x", response).
				// Anything else falls to onError(-1, ...).
				JSONObject reply = AlriTraUtil.parseJson(response);
				if (reply.has("result")) {
					onReply(response, reply.getJSONObject("result"));
				} else {
					JSONObject error = reply.getJSONObject("error");
					onError(error.getInt("code"), error.getString("message"), response);
				}
			} catch (JSONException e) {
				onError(-1, "bad reply: " + e.getMessage(), response);
			}
		}

		@Override
		public void onIOException(IOException e) {
			// There is no reply text, so response is null.
			onError(-1, "network error: " + e.getMessage(), null);
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e) {
			onIOException(e);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e) {
			onIOException(e);
		}
	}

	/** Posts a login of any kind; success keeps the login's auth info, as the login panel does. */
	static void login(String path, Bundle parameters, final LoginListener listener) {
		LOGIN_LISTENER = listener;
		asyncRequest(SERVER + path, parameters, "POST", new ReplyListener() {
			@Override
			void onReply(String response, JSONObject result) {
				try {
					// The result is wrapped again as {"result":..}, so purchase can read it back
					// with getJSONObject("result").
					JSONObject auth = new JSONObject();
					auth.put("result", result);
					LOGIN_AUTH_INFO = auth.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The listener gets the raw reply text, not just the result.
				listener.onComplete(0, "", response);
			}

			@Override
			void onError(int code, String message, String response) {
				listener.onComplete(code, message, response);
			}
		}, null);
	}

	/** A successful login to an account stores it, as mode 0, for the next autoLogin. */
	static LoginListener storeAccount(final LoginListener listener) {
		return new LoginListener() {
			@Override
			public void onComplete(int code, String codeString, String result) {
				if (code == 0) {
					try {
						JSONObject user = AlriTraUtil.parseJson(result).getJSONObject("result");
						// optString gives "" when userEmail is missing, so logins whose reply has
						// no email store nothing.
						if (!"".equals(user.optString("userEmail"))) {
							LoginConfig config = new LoginConfig();
							config.setMode(0);
							config.setAccount(user.getString("userEmail"));
							// The reply's password field is stored as the MD5 pass that auto later
							// sends.
							config.setMd5pass(user.getString("password"));
							config.save();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Failures pass through too, and on success this runs after the store.
				listener.onComplete(code, codeString, result);
			}
		};
	}

	public static void regist(Activity act, String account, String password, LoginListener listener) {
		Bundle parameters = new Bundle();
		parameters.putString("account", account);
		// The server receives the 32-character MD5 hex, not the password itself.
		parameters.putString("password", MD5Util.MD5(password));
		login("v1/user/regist", parameters, storeAccount(listener));
	}

	public static void snsLogin(Activity act, String snsid, LoginListener listener) {
		Bundle parameters = new Bundle();
		parameters.putString("snsid", snsid);
		login("v1/user/sns", parameters, listener);
	}

	/**
	 * Each call gives a fresh Bundle, so callers can add their own keys.
	 */
	static Bundle clientParameters() {
		Bundle parameters = new Bundle();
		parameters.putString("gameId", GAME_ID);
		parameters.putString("clientId", CLIENT_ID);
		return parameters;
	}

	public static void setOrder(String gameOrderId, String price, String name, String desc, String picUrl) {
		ORDER_ID = gameOrderId;
		ORDER_PRICE = price;
		ORDER_NAME = name;
		ORDER_DESC = desc;
		ORDER_PIC = picUrl;
	}

	public static void doPurchase(Activity act, String orderId, boolean straight, PurchaseListener listener) {
		purchase(act, orderId, PAY_CHANNEL, "", listener);
	}

	public static void straightPurchase(Activity act, String orderId, String payChannel, String prodId,
			PurchaseListener listener) {
		purchase(act, orderId, payChannel, prodId, listener);
	}

	/**
	 * Asks the server for an order for the logged-in user, then pays it on the UI thread through
	 * the channel's pay SDK, or through Alipay when there is none.
	 */
	private static void purchase(final Activity act, String orderId, String payChannel, String prodId,
			PurchaseListener listener) {
		PURCHASE_LISTENER = listener;
		final AlriTraPurchase purchase = new AlriTraPurchase();
		// This replaces any earlier purchase. Finishing the old one leaves this one set.
		purchaseObject = purchase;
		Bundle parameters = clientParameters();
		try {
			// A null LOGIN_AUTH_INFO or missing keys end the purchase at once with code 1
			// "notLogin" and send no request.
			JSONObject auth = AlriTraUtil.parseJson(LOGIN_AUTH_INFO).getJSONObject("result");
			parameters.putString("authorCode", auth.getString("authorCode"));
			parameters.putString("userId", auth.getString("userId"));
		} catch (Exception e) {
			purchase.purchaseFinish(1, "notLogin");
			return;
		}
		parameters.putString("payChannel", payChannel);
		parameters.putString("appOrderId", orderId);
		// Order fields from setOrder. A null becomes the text "null" in toMap.
		parameters.putString("gameOrderId", ORDER_ID);
		parameters.putString("price", ORDER_PRICE);
		parameters.putString("name", ORDER_NAME);
		parameters.putString("desc", ORDER_DESC);
		parameters.putString("picUrl", ORDER_PIC);
		parameters.putString("prodId", prodId);
		asyncRequest(SERVER + "v1/order", parameters, "POST", new ReplyListener() {
			@Override
			void onReply(final String response, final JSONObject result) {
				// The pay step runs on the UI thread. A channel SDK gets the whole reply, while
				// Alipay gets only the payData text.
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ThirdSDKConfig.thirdPaySDK != null) {
							ThirdSDKConfig.thirdPaySDK.pay(new AlriTraResponse(response));
						} else {
							new AlipayApi(act).toPayWithPayData(result.optString("payData"));
						}
					}
				});
			}

			@Override
			void onError(int code, String message, String response) {
				// Only failure ends the purchase here. The pay step reports its own outcome.
				purchase.purchaseFinish(code, message);
			}
		}, null);
	}
}
