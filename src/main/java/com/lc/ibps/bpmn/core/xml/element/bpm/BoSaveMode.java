/*
 * Maps the boSaveMode attribute values table and instance to constants; value() returns the same
 * string used in the XML.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 业务对象保存方式。
 */
@XmlType(name = "boSaveMode")
@XmlEnum
public enum BoSaveMode {

	/** 保存到表 */
	@XmlEnumValue("table")
	TABLE("table"),
	/** 保存为实例数据 */
	@XmlEnumValue("instance")
	INSTANCE("instance");

	private final String value;

	BoSaveMode(String v) {
		value = v;
	}

	public String value() {
		return value;
	}
}
