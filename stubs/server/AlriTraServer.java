/*
 * Stand-in for the game's server (the host behind config.txt's urlServer and AlriTra.getServer()):
 * user sessions (guest, account login, register, SNS), orders, pay reports from the channel pay
 * SDKs, the message poll of MessageService and a plain login page for the login panel.
 * JDK only, state in memory, every answer computed from the request. Run it with
 *   java stubs/server/AlriTraServer.java PORT [messages...]
 * or in-process with AlriTraServer.start(port, messages...). Each handled request is printed on
 * System.out as "AlriTraServer: <path> <params> -> <reply>".
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AlriTraServer {
	static final String MESSAGE_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

	private final HttpServer http;
	private final List<String> messages;
	private final Map<String, Integer> guests = new HashMap<>();   // deviceId -> userId
	private final Map<String, Integer> snsUsers = new HashMap<>(); // snsid -> userId
	private final Map<String, String[]> accounts = new HashMap<>(); // account -> {userId, md5}
	private final Map<String, Integer> sessions = new HashMap<>(); // authorCode -> userId
	private final Map<String, Boolean> orders = new HashMap<>();   // orderPlatformId -> paid
	private int nextUserId = 1;
	private long nextOrderId = 100001;

	private AlriTraServer(int port, String... messages) throws IOException {
		this.messages = Arrays.asList(messages);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) that hands out the given messages. */
	public static AlriTraServer start(int port, String... messages) throws IOException {
		AlriTraServer s = new AlriTraServer(port, messages);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: java stubs/server/AlriTraServer.java PORT [messages...]");
			System.exit(2);
		}
		AlriTraServer s = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("AlriTraServer: listening on http://127.0.0.1:" + s.getPort() + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		Map<String, String> p = new LinkedHashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String reply;
		String type = "application/json; charset=utf-8";
		synchronized (this) {
			reply = answer(path, p);
		}
		String logged = reply;
		if (path.equals("v1/user/loginpage")) {
			type = "text/html; charset=utf-8";
			logged = "[html page, " + reply.length() + " chars]";
		}
		System.out.println("AlriTraServer: " + path + " " + formText(p) + " -> " + logged);
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	private String answer(String path, Map<String, String> p) {
		switch (path) {
		case "v1/user/guest": {
			String missing = missing(p, "deviceId");
			if (missing != null) return missing;
			Integer id = guests.computeIfAbsent(p.get("deviceId"), k -> nextUserId++);
			return loginReply(id, "", "");
		}
		case "v1/user/login": {
			String missing = missing(p, "account", "password");
			if (missing != null) return missing;
			String[] a = accounts.get(p.get("account"));
			if (a == null) return error(1, "unknown account");
			if (!a[1].equalsIgnoreCase(p.get("password"))) return error(2, "wrong password");
			return loginReply(Integer.parseInt(a[0]), p.get("account"), a[1]);
		}
		case "v1/user/regist": {
			String missing = missing(p, "account", "password");
			if (missing != null) return missing;
			if (accounts.containsKey(p.get("account"))) return error(3, "account exists");
			int id = nextUserId++;
			String md5 = p.get("password").toLowerCase();
			accounts.put(p.get("account"), new String[] { String.valueOf(id), md5 });
			return loginReply(id, p.get("account"), md5);
		}
		case "v1/user/sns": {
			String missing = missing(p, "snsid");
			if (missing != null) return missing;
			return loginReply(snsUsers.computeIfAbsent(p.get("snsid"), k -> nextUserId++), "", "");
		}
		case "v1/user/loginpage":
			return LOGIN_PAGE;
		case "v1/order":
			return order(p);
		case "v1/message":
			return message(p);
		default:
			if (path.startsWith("v1/pay/") && path.endsWith("/callback")) return payReport(path, p);
			return error(404, "unknown path " + path);
		}
	}

	private String loginReply(int userId, String account, String md5) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, userId);
		return "{\"result\":{\"userId\":" + userId + ",\"authorCode\":" + q(token) + ",\"userEmail\":" + q(account)
				+ ",\"password\":" + q(md5) + "}}";
	}

	private String order(Map<String, String> p) {
		Integer user = sessions.get(p.getOrDefault("authorCode", ""));
		if (user == null) return error(4, "unknown authorCode");
		String id = String.valueOf(nextOrderId++);
		orders.put(id, false);
		String prodId = p.getOrDefault("prodId", "");
		String code = prodId.isEmpty() ? p.getOrDefault("desc", "") : prodId;
		return "{\"result\":{\"orderPlatformId\":" + q(id) + ",\"charge\":" + q(p.getOrDefault("price", ""))
				+ ",\"payData\":{\"msgOrderCode\":" + q(code) + ",\"orderPhone\":\"1065800\","
				+ "\"orderVerifyPhone\":\"1065801\",\"orderChannel\":" + q(p.getOrDefault("payChannel", "")) + "}}}";
	}

	private String payReport(String path, Map<String, String> p) {
		String id = p.getOrDefault("platformOrderId", "");
		String result = p.getOrDefault("result", "");
		if (id.isEmpty()) return error(400, "missing platformOrderId");
		List<String> keys;
		if (path.contains("laohu")) keys = List.of("laohu-secret");
		else if (path.contains("yidongmm")) keys = List.of("cm-secret", "cmty-secret");
		else if (path.contains("yingyonghui")) keys = null;
		else return error(6, "unknown pay channel in " + path);
		if (keys != null) {
			boolean ok = false;
			for (String key : keys) ok |= md5(id + result + key).equalsIgnoreCase(p.getOrDefault("sign", ""));
			if (!ok) return error(5, "bad sign");
		}
		if (result.equals("1")) orders.put(id, true);
		return "{\"result\":{\"orderPlatformId\":" + q(id) + "}}";
	}

	private String message(Map<String, String> p) {
		String ids = p.getOrDefault("histroyMessageIds", "");
		if (!md5("histroyMessageIds=" + ids + MESSAGE_SIGN_KEY).equalsIgnoreCase(p.getOrDefault("sign", "")))
			return error(5, "bad sign");
		Set<String> sent = new HashSet<>(Arrays.asList(ids.split(",")));
		for (int i = 0; i < messages.size(); i++) {
			if (!sent.contains(String.valueOf(i + 1)))
				return "{\"messageId\":" + (i + 1) + ",\"message\":" + q(messages.get(i)) + "}";
		}
		return "";
	}

	private static String missing(Map<String, String> p, String... names) {
		for (String n : names) {
			if (p.getOrDefault(n, "").isEmpty()) return error(400, "missing " + n);
		}
		return null;
	}

	private static String error(int code, String message) {
		return "{\"error\":{\"code\":" + code + ",\"message\":" + q(message) + "}}";
	}

	private static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static String formText(Map<String, String> p) {
		List<String> parts = new ArrayList<>();
		p.forEach((k, v) -> parts.add(k + "=" + v));
		return "{" + String.join("&", parts) + "}";
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/** The login panel's page: posts account and MD5 password to v1/user/login, talks to the app
	 * through window.alritra.call (PageInit on load, LoginDone with the reply, CloseWindow). */
	static final String LOGIN_PAGE = """
			<!DOCTYPE html>
			<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
			<title>Login</title></head><body>
			<form id="f"><p><input name="account" placeholder="account"></p>
			<p><input name="password" type="password" placeholder="password"></p>
			<p><button type="submit">Login</button> <button type="button" id="close">Close</button></p></form>
			<p id="msg"></p>
			<script>
			var myglobal = {nativeCallJs: function (s) {}};
			function send(action, params, callback) {
			  window.alritra.call(JSON.stringify({module: "login", cmd: {action: action, params: params}, callback: callback}));
			}
			function md5(s) {
			  var b = new TextEncoder().encode(s), n = (((b.length + 8) >> 6) + 1) * 16, w = new Array(n).fill(0), i;
			  for (i = 0; i < b.length; i++) w[i >> 2] |= b[i] << (i % 4 * 8);
			  w[i >> 2] |= 0x80 << (i % 4 * 8); w[n - 2] = b.length * 8;
			  var K = [], S = [7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21];
			  var h = [0x67452301, 0xefcdab89 | 0, 0x98badcfe | 0, 0x10325476];
			  for (i = 0; i < 64; i++) K[i] = Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296) | 0;
			  for (var o = 0; o < n; o += 16) {
			    var a = h[0], x = h[1], c = h[2], d = h[3];
			    for (i = 0; i < 64; i++) {
			      var r = i >> 4, f, g;
			      if (r == 0) { f = (x & c) | (~x & d); g = i; }
			      else if (r == 1) { f = (d & x) | (~d & c); g = (5 * i + 1) % 16; }
			      else if (r == 2) { f = x ^ c ^ d; g = (3 * i + 5) % 16; }
			      else { f = c ^ (x | ~d); g = (7 * i) % 16; }
			      var t = d, y = (a + f + K[i] + w[o + g]) | 0, sh = S[r * 4 + i % 4];
			      d = c; c = x; x = (x + ((y << sh) | (y >>> (32 - sh)))) | 0; a = t;
			    }
			    h[0] = (h[0] + a) | 0; h[1] = (h[1] + x) | 0; h[2] = (h[2] + c) | 0; h[3] = (h[3] + d) | 0;
			  }
			  return h.map(function (v) {
			    var s = ""; for (var j = 0; j < 4; j++) s += ((v >>> (j * 8)) & 255).toString(16).padStart(2, "0"); return s;
			  }).join("");
			}
			document.getElementById("f").onsubmit = function (e) {
			  e.preventDefault();
			  var body = "account=" + encodeURIComponent(this.account.value) + "&password=" + md5(this.password.value);
			  var xhr = new XMLHttpRequest();
			  xhr.open("POST", "/v1/user/login");
			  xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
			  xhr.onload = function () {
			    var reply = JSON.parse(xhr.responseText);
			    if (reply.result) send("LoginDone", {user: reply}, "");
			    else document.getElementById("msg").textContent = reply.error.message;
			  };
			  xhr.send(body);
			};
			document.getElementById("close").onclick = function () { send("CloseWindow", {}, ""); };
			window.onload = function () { send("PageInit", {}, "onPageInit"); };
			</script></body></html>
			""";
}
