/*
 * JAXB binding for a BPMN call activity that adds the calledElement attribute.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 调用活动（外部子流程）。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCallActivity")
public class CallActivity extends Activity {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the attribute is absent from the XML.
	 */
	@XmlAttribute(name = "calledElement")
	protected String calledElement;

	public String getCalledElement() {
		return calledElement;
	}
}
