/*
 * One process variable read from attributes: name, key, a VariableType, a default value kept as a
 * string, a description, a required flag and a node id.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 流程变量；未写isRequired时为必填。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Variable implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "key")
	protected String key;
	@XmlAttribute(name = "type")
	protected VariableType type;
	/**
	 * Held as raw text; nothing in this class converts it to the declared type.
	 */
	@XmlAttribute(name = "defaultVal")
	protected String defaultVal;
	@XmlAttribute(name = "description")
	protected String description;
	@XmlAttribute(name = "isRequired")
	protected Boolean isRequired;
	@XmlAttribute(name = "nodeId")
	protected String nodeId;

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public VariableType getType() {
		return type;
	}

	public String getDefaultVal() {
		return defaultVal;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * An absent isRequired counts as true: null or true gives true, and only an explicit
	 * isRequired="false" gives false.
	 */
	public boolean isIsRequired() {
		return isRequired == null || isRequired;
	}

	/**
	 * Null when the nodeId attribute is absent.
	 */
	public String getNodeId() {
		return nodeId;
	}
}
