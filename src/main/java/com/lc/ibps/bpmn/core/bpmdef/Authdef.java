/*
 * JAXB binding for one authdef element. Its defKey, defName and rights come from XML attributes,
 * not child elements, and there are no setters.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 授权明细：流程与权限。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authdef")
public class Authdef {

	@XmlAttribute
	protected String defKey;
	@XmlAttribute
	protected String defName;
	@XmlAttribute
	protected String rights;

	public String getDefKey() {
		return defKey;
	}

	public String getDefName() {
		return defName;
	}

	public String getRights() {
		return rights;
	}
}
