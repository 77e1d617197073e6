package com.lc.ibps.base.core.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 集合工具类。
 */
public class Collections {

	public static <T> List<T> emptyList() {
		return new ArrayList<T>();
	}

	public static <T> void sort(List<T> list, Comparator<? super T> c) {
		java.util.Collections.sort(list, c);
	}

	public static void reverse(List<?> list) {
		java.util.Collections.reverse(list);
	}

	/**
	 * 深度复制列表。
	 */
	public static <T> List<T> deepCopy(List<T> list) {
		return BeanUtils.copy(list);
	}
}
