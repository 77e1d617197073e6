/*
 * Abstract type for the rootElement group head, extended here by Process.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 定义的根元素（如流程）。
 */
@XmlType(name = "tRootElement")
public abstract class RootElement extends BaseElement {

	private static final long serialVersionUID = 1L;
}
