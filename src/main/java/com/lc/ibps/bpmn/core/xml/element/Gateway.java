/*
 * Abstract JAXB parent shared by the exclusive, parallel and inclusive gateway bindings.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 网关。
 */
@XmlType(name = "tGateway")
public abstract class Gateway extends FlowElement {

	private static final long serialVersionUID = 1L;
}
