/*
 * JAXB binding for an exported process definition. Its child elements are the XML, auths,
 * reminders and trigger flows, in that fixed order. The name, key, description, type, status, test
 * status, version, and business-object code and version are attributes.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 导出的流程定义：定义属性、XML、授权、提醒与触发流程。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bpmdef", propOrder = { "bpmdefxml", "auths", "reminders", "trigerFlows" })
public class Bpmdef {

	// These child objects are null when the matching element is absent from the XML.
	protected Bpmdefxml bpmdefxml;
	protected Auths auths;
	protected Reminders reminders;
	protected TrigerFlows trigerFlows;
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String defKey;
	@XmlAttribute
	protected String desc;
	@XmlAttribute
	protected String typeId;
	@XmlAttribute
	protected String status;
	@XmlAttribute
	protected String testStatus;
	// Integer attributes stay null, not zero, when the attribute is missing.
	@XmlAttribute
	protected Integer version;
	@XmlAttribute
	protected String boCode;
	@XmlAttribute
	protected Integer boVersion;

	public Bpmdefxml getBpmdefxml() {
		return bpmdefxml;
	}

	public Auths getAuths() {
		return auths;
	}

	public Reminders getReminders() {
		return reminders;
	}

	public TrigerFlows getTrigerFlows() {
		return trigerFlows;
	}

	public String getName() {
		return name;
	}

	public String getDefKey() {
		return defKey;
	}

	public String getDesc() {
		return desc;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getStatus() {
		return status;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public Integer getVersion() {
		return version;
	}

	public String getBoCode() {
		return boCode;
	}

	public Integer getBoVersion() {
		return boVersion;
	}
}
