/*
 * Sends a form-encoded POST over HttpURLConnection and returns the whole reply body as a string.
 * encodeForm builds the body that executeHttpPost writes.
 */
package com.alritra.cardthirteen.utils;

import com.alritra.jscall.SDKCopy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClientUtils {

	/** Posts the parameters as a form and returns the reply's body. */
	public static String executeHttpPost(String url, Map<String, String> params) throws IOException {
		// The form is encoded before a connection is opened.
		String form = encodeForm(params);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// The body goes as UTF-8 bytes, the charset encodeForm percent-encoded with.
			out.write(form.getBytes("UTF-8"));
			out.close();
			// For an error status HttpURLConnection throws here: FileNotFoundException for 404,
			// IOException for other failures.
			InputStream in = conn.getInputStream();
			try {
				return SDKCopy.readAll(in);
			} finally {
				in.close();
			}
		} finally {
			// Runs even when writing or reading throws.
			conn.disconnect();
		}
	}

	/** The parameters as a form: "platformOrderId=A1&result=1". */
	public static String encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// A separator goes only between pairs, so an empty map gives an empty body.
			if (form.length() > 0) {
				form.append('&');
			}
			// URLEncoder turns a space into '+'. Pairs follow the map's iteration order.
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return form.toString();
	}
}
