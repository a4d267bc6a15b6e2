/*
 * Stand-in for the iapppay pay SDK's order request, as third.Aipay calls it: the parameters joined
 * as "k=v&..." followed by "&sign=" and the MD5 hex of that text and the app key.
 */
package com.iapppay.mpay.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayRequest {
	private final StringBuilder params = new StringBuilder();

	public void addParam(String key, Object value) {
		params.append(params.length() > 0 ? "&" : "").append(key).append('=').append(value);
	}

	public String genSignedUrlParamString(String appKey) {
		return params + "&sign=" + md5(params + appKey);
	}

	public static boolean isLegalSign(String signValue, String appKey) {
		int at = signValue == null ? -1 : signValue.lastIndexOf("&sign=");
		return at >= 0 && signValue.substring(at + 6).equals(md5(signValue.substring(0, at) + appKey));
	}

	private static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
