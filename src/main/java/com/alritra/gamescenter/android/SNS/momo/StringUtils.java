/*
 * Small string helpers: a null-or-empty test, splitting on a literal separator, and joining a
 * list.
 */
package com.alritra.gamescenter.android.SNS.momo;

import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String[] str2Arr(String str, String split) {
		// Pattern.quote makes the separator literal, so "." splits only on dots; String.split
		// drops trailing empty pieces.
		return str.split(Pattern.quote(split));
	}

	public static String join(List<String> list, String split) {
		StringBuilder joined = new StringBuilder();
		// An empty list gives ""; ["a","b"] joined with "," gives "a,b".
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				joined.append(split);
			}
			joined.append(list.get(i));
		}
		return joined.toString();
	}
}
