/*
 * Abstract base for the node and sequence-flow bindings inside a process or subprocess. It maps
 * the optional name attribute, and getName returns null when that attribute is absent.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 流程元素（节点与连线）。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFlowElement")
public abstract class FlowElement extends BaseElement {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "name")
	protected String name;

	public String getName() {
		return name;
	}
}
