/*
 * Abstract type for the loopCharacteristics group head. MultiInstanceLoopCharacteristics is the
 * concrete member bound here.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 循环特性。
 */
@XmlType(name = "tLoopCharacteristics")
public abstract class LoopCharacteristics extends BaseElement {

	private static final long serialVersionUID = 1L;
}
