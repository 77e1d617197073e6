/*
 * Thin wrappers over commons-lang3 StringUtils that give the code one string API.
 */
package com.lc.ibps.base.core.util.string;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具类。
 */
public class StringUtil {

	/**
	 * Empty means null or length 0; isBlank also treats whitespace-only text as blank.
	 */
	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return StringUtils.isNotEmpty(str);
	}

	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}

	public static boolean isNotBlank(String str) {
		return StringUtils.isNotBlank(str);
	}

	public static boolean isNoneBlank(String... strs) {
		return StringUtils.isNoneBlank(strs);
	}

	/**
	 * True only when every character is a Unicode digit, so "-1" and "1.5" are false.
	 */
	public static boolean isNumeric(String str) {
		return StringUtils.isNumeric(str);
	}

	public static String join(Iterator<?> iterator, String separator) {
		return StringUtils.join(iterator, separator);
	}

	/**
	 * Splits on any of the separator characters and drops empty tokens, so split("a,,b", ",")
	 * gives [a, b].
	 */
	public static String[] split(String str, String separator) {
		return StringUtils.split(str, separator);
	}

	public static String substringAfterLast(String str, String separator) {
		return StringUtils.substringAfterLast(str, separator);
	}

	/**
	 * 去掉前缀。
	 */
	public static String trimPrefix(String str, String prefix) {
		// Removes the prefix only when the text starts with it; otherwise the text comes back
		// unchanged.
		return StringUtils.removeStart(str, prefix);
	}

	/**
	 * 去掉后缀。
	 */
	public static String trimSuffix(String str, String suffix) {
		return StringUtils.removeEnd(str, suffix);
	}
}
