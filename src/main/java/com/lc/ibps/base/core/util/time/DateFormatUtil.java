/*
 * Formats dates as yyyy-MM-dd HH:mm:ss text with Hutool; a null date yields null.
 */
package com.lc.ibps.base.core.util.time;

import java.util.Date;

import cn.hutool.core.date.DateUtil;

/**
 * 日期格式化（yyyy-MM-dd HH:mm:ss）。
 */
public class DateFormatUtil {

	public static String formatDate(Date date) {
		return date == null ? null : DateUtil.formatDateTime(date);
	}

	public static String getCurrentDate() {
		return formatDate(new Date());
	}
}
