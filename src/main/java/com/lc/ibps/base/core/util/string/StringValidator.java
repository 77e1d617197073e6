/*
 * True for null, for empty text or for exactly "0"; " 0" does not count.
 */
package com.lc.ibps.base.core.util.string;

/**
 * 字符串校验。
 */
public class StringValidator {

	/**
	 * 为空或为"0"。
	 */
	public static boolean isZeroEmpty(String str) {
		return StringUtil.isEmpty(str) || "0".equals(str);
	}
}
