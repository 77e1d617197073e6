/*
 * Cuts one page out of a list that is already held in memory.
 */
package com.lc.ibps.base.framework.utils;

import java.util.List;

/**
 * 分页工具类。
 */
public class PageUtil {

	/**
	 * 取第pageNo页（从1开始）的子列表。
	 */
	public static <T> List<T> buildList(List<T> list, int pageNo, int pageSize, int totalSize) {
		// Both bounds are clamped to totalSize. For example, pageNo 3, pageSize 10 and totalSize
		// 25 give subList(20, 25). A pageNo below 1 gives a negative start, and subList rejects
		// that with IndexOutOfBoundsException.
		int from = Math.min((pageNo - 1) * pageSize, totalSize);
		return list.subList(from, Math.min(from + pageSize, totalSize));
	}
}
