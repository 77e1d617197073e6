/*
 * JAXB binding for one trigerParam element that maps a source attribute name to a destination
 * attribute name, both read as XML attributes.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 触发流程参数。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trigerParam")
public class TrigerParam {

	@XmlAttribute
	protected String srcAttr;
	@XmlAttribute
	protected String destAttr;

	public String getSrcAttr() {
		return srcAttr;
	}

	public String getDestAttr() {
		return destAttr;
	}
}
