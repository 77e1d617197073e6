/*
 * Deep copy of a list, done by the serialization copy in BeanUtils.
 */
package com.lc.ibps.base.core.util;

import java.util.List;

/**
 * 集合工具类。
 */
public class Collections {

	/**
	 * 深度复制列表。
	 */
	public static <T> List<T> deepCopy(List<T> list) {
		return BeanUtils.copy(list);
	}
}
