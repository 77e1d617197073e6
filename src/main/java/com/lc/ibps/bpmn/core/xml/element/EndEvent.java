/*
 * JAXB binding for tEndEvent elements; it adds nothing to FlowElement.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 结束事件。
 */
@XmlType(name = "tEndEvent")
public class EndEvent extends FlowElement {

	private static final long serialVersionUID = 1L;
}
