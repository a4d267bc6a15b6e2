/*
 * Stand-in for the Lenovo pay SDK's order request, as third.Lenovo calls it: the parameters joined
 * as "k=v&..." followed by "&sign=" and the MD5 hex of that text and the app key.
 */
package com.lenovo.mpay.tools;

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

	public static boolean isLegalSign(String signValue, String resultInfo, String appKey) {
		return signValue != null && signValue.equals(md5(resultInfo + appKey));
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
