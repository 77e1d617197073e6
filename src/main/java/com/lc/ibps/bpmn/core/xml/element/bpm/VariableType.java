/*
 * Maps the variable type attribute to seven constants whose XML spellings are the lower-case
 * names; value() returns that spelling for writing back.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 变量数据类型。
 */
@XmlType(name = "variableType")
@XmlEnum
public enum VariableType {

	@XmlEnumValue("string")
	STRING("string"),
	@XmlEnumValue("int")
	INT("int"),
	@XmlEnumValue("long")
	LONG("long"),
	@XmlEnumValue("float")
	FLOAT("float"),
	@XmlEnumValue("double")
	DOUBLE("double"),
	/**
	 * number is a value in its own right, separate from int, long, float and double.
	 */
	@XmlEnumValue("number")
	NUMBER("number"),
	@XmlEnumValue("date")
	DATE("date");

	private final String value;

	VariableType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}
}
