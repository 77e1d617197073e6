/*
 * Fetches the CacheChannel bean through AppUtil on every call instead of keeping a reference.
 */
package com.lc.ibps.base.framework.utils;

import com.lc.ibps.base.core.util.AppUtil;

import net.oschina.j2cache.CacheChannel;

/**
 * J2Cache工具类。
 */
public class J2CacheUtil {

	public static CacheChannel getChannel() {
		return AppUtil.getBean(CacheChannel.class);
	}
}
