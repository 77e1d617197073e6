/*
 * JAXB binding for a reminder element that carries a node ID and a related node ID as attributes,
 * with no setters.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 导出的节点提醒。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reminder")
public class Reminder {

	@XmlAttribute
	protected String nodeId;
	@XmlAttribute
	protected String relNodeId;

	public String getNodeId() {
		return nodeId;
	}

	public String getRelNodeId() {
		return relNodeId;
	}
}
