/*
 * JAXB binding for one trigerFlow element: a nested trigerParams child, plus the node ID, action
 * and triggered flow key as attributes.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 导出的触发流程及其参数。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trigerFlow", propOrder = { "trigerParams" })
public class TrigerFlow {

	// Null when the element has no trigerParams child.
	protected TrigerParams trigerParams;
	@XmlAttribute
	protected String nodeId;
	@XmlAttribute
	protected String action;
	@XmlAttribute
	protected String trigerFlowKey;

	public TrigerParams getTrigerParams() {
		return trigerParams;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getAction() {
		return action;
	}

	public String getTrigerFlowKey() {
		return trigerFlowKey;
	}
}
