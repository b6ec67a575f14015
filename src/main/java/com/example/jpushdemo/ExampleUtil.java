/*
 * Static string checks: one for blank text and one that matches the whole string against a single
 * precompiled character-class pattern.
 */
package com.example.jpushdemo;

import java.util.regex.Pattern;

public class ExampleUtil {
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_-]*$");

	public static boolean isEmpty(String s) {
		// Because of trim, whitespace-only text such as "  " also counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/** 只含字母、数字、_、- 和汉字 */
	public static boolean isValidTagAndAlias(String s) {
		return TAG_ALIAS.matcher(s).matches();
	}
}
