/*
 * Stand-in for the Alipay client helper that signs order info (called by AlipayApi): SHA1withRSA
 * with a Base64 PKCS#8 private key, the signature in Base64; null when the key is not usable.
 */
package com.alritra.gamecenter.android.alipay;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public class Rsa {
	public static String sign(String content, String privateKey) {
		try {
			byte[] key = Base64.getMimeDecoder().decode(privateKey);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			return null;
		}
	}
}
