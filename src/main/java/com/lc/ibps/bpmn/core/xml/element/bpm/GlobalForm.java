/*
 * Extends InstForm with three more attributes, so a globalForm element carries every instance-form
 * attribute plus parentFlowKey, prevHandler and postHandler. Its own XmlType name keeps it apart
 * from tInstForm in the bpm schema.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 全局表单：实例表单加上父流程key与前后置处理器。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tGlobalForm")
@XmlRootElement(name = "globalForm")
public class GlobalForm extends InstForm {

	private static final long serialVersionUID = 1L;

	/**
	 * All three are plain strings read from attributes and are null when the attribute is missing.
	 */
	@XmlAttribute(name = "parentFlowKey")
	protected String parentFlowKey;
	@XmlAttribute(name = "prevHandler")
	protected String prevHandler;
	@XmlAttribute(name = "postHandler")
	protected String postHandler;

	public String getParentFlowKey() {
		return parentFlowKey;
	}

	public String getPrevHandler() {
		return prevHandler;
	}

	public String getPostHandler() {
		return postHandler;
	}
}
