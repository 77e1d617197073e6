/*
 * JAXB binding for tStartEvent; it adds nothing to FlowElement.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 开始事件。
 */
@XmlType(name = "tStartEvent")
public class StartEvent extends FlowElement {

	private static final long serialVersionUID = 1L;
}
