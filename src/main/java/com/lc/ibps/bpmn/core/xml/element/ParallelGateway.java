/*
 * JAXB binding for tParallelGateway; it declares no mapped fields beyond those inherited from
 * Gateway.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 并行网关。
 */
@XmlType(name = "tParallelGateway")
public class ParallelGateway extends Gateway {

	private static final long serialVersionUID = 1L;
}
