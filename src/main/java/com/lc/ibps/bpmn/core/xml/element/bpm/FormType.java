/*
 * Maps the form type attribute values inner, urlLoad and frame to constants. value() returns the
 * XML spelling, which differs from the constant name for URL_LOAD.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 表单类型。
 */
@XmlType(name = "formType")
@XmlEnum
public enum FormType {

	@XmlEnumValue("inner")
	INNER("inner"),
	@XmlEnumValue("urlLoad")
	URL_LOAD("urlLoad"),
	@XmlEnumValue("frame")
	FRAME("frame");

	private final String value;

	FormType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}
}
