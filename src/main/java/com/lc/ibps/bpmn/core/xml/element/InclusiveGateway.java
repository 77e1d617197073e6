/*
 * JAXB binding for tInclusiveGateway; it declares no mapped fields beyond those inherited from
 * Gateway.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 包含网关。
 */
@XmlType(name = "tInclusiveGateway")
public class InclusiveGateway extends Gateway {

	private static final long serialVersionUID = 1L;
}
