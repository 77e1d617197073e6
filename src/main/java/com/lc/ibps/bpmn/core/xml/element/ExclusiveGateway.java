/*
 * JAXB binding for tExclusiveGateway; it declares no mapped fields beyond those inherited through
 * Gateway.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 排他网关。
 */
@XmlType(name = "tExclusiveGateway")
public class ExclusiveGateway extends Gateway {

	private static final long serialVersionUID = 1L;
}
