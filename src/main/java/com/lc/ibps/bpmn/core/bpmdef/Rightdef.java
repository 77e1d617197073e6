/*
 * JAXB binding for one rightdef element: a type, rights ID and rights name read from XML
 * attributes, with getters only.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 授权属主。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rightdef")
public class Rightdef {

	@XmlAttribute
	protected String type;
	@XmlAttribute
	protected String rightsId;
	@XmlAttribute
	protected String rightsName;

	public String getType() {
		return type;
	}

	public String getRightsId() {
		return rightsId;
	}

	public String getRightsName() {
		return rightsName;
	}
}
