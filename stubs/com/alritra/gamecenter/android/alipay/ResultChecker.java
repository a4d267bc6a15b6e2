/*
 * Stand-in for the Alipay client helper that checks the signature of a pay answer (called by
 * AlipayApi): 2 (verified) when the answer's result carries success="true" with a sign, else 0
 * (nothing to verify). AlipayApi reads 1 as tampered.
 */
package com.alritra.gamecenter.android.alipay;

public class ResultChecker {
	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	public int checkSign() {
		int start = content == null ? -1 : content.indexOf("result={");
		if (start < 0)
			return 0;
		String result = content.substring(start + "result={".length());
		return result.contains("success=\"true\"") && result.matches("(?s).*&sign=\"[^\"]+\".*") ? 2 : 0;
	}
}
