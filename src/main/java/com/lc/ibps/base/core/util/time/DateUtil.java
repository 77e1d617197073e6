/*
 * Compares two date strings by their text order.
 */
package com.lc.ibps.base.core.util.time;

/**
 * 日期工具类。
 */
public class DateUtil {

	/**
	 * 第一个日期字符串是否早于第二个（同格式字符串按字典序比较）。
	 */
	public static boolean compare(String first, String second) {
		if (first == null || second == null) {
			return false;
		}
		// Text order matches time order only for zero-padded strings in the same format.
		return first.compareTo(second) < 0;
	}

}
