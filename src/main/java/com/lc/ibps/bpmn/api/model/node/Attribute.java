/*
 * Plain name-value pair of strings, produced for example by BpmDefineAttributes.toList. The empty
 * constructor leaves both values null until the setters are called.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;

/**
 * 属性（名称-值）。
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public Attribute() {
	}

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
