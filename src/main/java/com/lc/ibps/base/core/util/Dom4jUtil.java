/*
 * Small dom4j helpers that parse XML text into a Document and read an element's attribute.
 */
package com.lc.ibps.base.core.util;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.lc.ibps.base.core.exception.BaseException;

/**
 * dom4j工具类。
 */
public class Dom4jUtil {

	/**
	 * 解析XML字符串。
	 */
	public static Document loadXml(String xml) {
		try {
			return DocumentHelper.parseText(xml);
		} catch (Exception e) {
			// Parse errors become an unchecked BaseException.
			throw new BaseException(e);
		}
	}

	/**
	 * 取元素的属性值。
	 */
	public static String getString(Element element, String attrName) {
		// A null element gives null, and so does a missing attribute.
		return element == null ? null : element.attributeValue(attrName);
	}
}
