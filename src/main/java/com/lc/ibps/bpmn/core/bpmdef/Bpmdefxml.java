/*
 * JAXB binding holding two XML strings as child element text: the definition XML, then the BPMN
 * XML, in that order.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 导出的流程定义XML：设计器XML与BPMN XML。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bpmdefxml", propOrder = { "defXml", "bpmnXml" })
public class Bpmdefxml {

	protected String defXml;
	protected String bpmnXml;

	public String getDefXml() {
		return defXml;
	}

	public String getBpmnXml() {
		return bpmnXml;
	}
}
