/*
 * Emptiness checks over strings, collections, maps and arrays, plus deep copy through Java
 * serialization.
 */
package com.lc.ibps.base.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import com.lc.ibps.base.core.exception.BaseException;

/**
 * 对象工具类。
 */
public class BeanUtils {

	/**
	 * 为null、空字符串、空集合、空Map或空数组时为空。
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof String) {
			// Whitespace counts as empty, so " " is empty; any other non-null type outside these
			// cases, such as the number 0, is never empty.
			return ((String) o).trim().isEmpty();
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		if (o.getClass().isArray()) {
			return Array.getLength(o) == 0;
		}
		return false;
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/**
	 * 深度复制（序列化）。
	 */
	@SuppressWarnings("unchecked")
	public static <T> T copy(T o) {
		if (o == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			// The cast fails for an object that is not Serializable, and every object reachable
			// from it must serialize too; these failures and any stream error are wrapped in
			// BaseException.
			out.writeObject((Serializable) o);
			out.close();
			// Reading the written bytes back builds a new object graph that shares nothing with
			// the input.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			return (T) in.readObject();
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 克隆对象。
	 */
	public static Object cloneBean(Object o) {
		// Same deep copy as copy, but typed as Object.
		return copy(o);
	}
}
