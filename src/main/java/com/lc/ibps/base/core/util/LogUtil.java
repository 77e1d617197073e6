/*
 * Exposes a copy of the calling thread's SLF4J MDC context map.
 */
package com.lc.ibps.base.core.util;

import java.util.Map;

import org.slf4j.MDC;

/**
 * 日志工具类。
 */
public class LogUtil {

	/**
	 * 当前线程的MDC上下文。
	 */
	public static Map<String, String> getMDC() {
		return MDC.getCopyOfContextMap();
	}
}
