/*
 * One opinion entry inside formOpinions. It carries a name, the id of the node it refers to, and a
 * hide flag, all read from attributes.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 表单意见。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class FormOpinion implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "nodeId")
	protected String nodeId;
	@XmlAttribute(name = "bpmOpinionHide")
	protected Boolean bpmOpinionHide;

	public String getName() {
		return name;
	}

	public String getNodeId() {
		return nodeId;
	}

	/**
	 * Returns the Boolean as stored, so callers must handle null when bpmOpinionHide is absent,
	 * unlike the primitive isIsRequired getters in this package.
	 */
	public Boolean getBpmOpinionHide() {
		return bpmOpinionHide;
	}
}
