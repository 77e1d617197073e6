/*
 * Binds a process element: its name attribute plus one ordered list of flow elements gathered
 * through the flowElement substitution group. Each startEvent, task, gateway or sequenceFlow child
 * lands in that list wrapped in a JAXBElement that keeps its tag name.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * 流程。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tProcess")
public class Process extends RootElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Callers read the node through getValue() on each entry, and can tell its kind from getName()
	 * or from the value's class.
	 */
	@XmlElementRef(name = "flowElement", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", type = JAXBElement.class, required = false)
	protected List<JAXBElement<? extends FlowElement>> flowElement;
	@XmlAttribute(name = "name")
	protected String name;

	/**
	 * Returns the live list, created empty on first call, so entries added through it are
	 * marshalled.
	 */
	public List<JAXBElement<? extends FlowElement>> getFlowElement() {
		if (flowElement == null) {
			flowElement = new ArrayList<JAXBElement<? extends FlowElement>>();
		}
		return flowElement;
	}

	public String getName() {
		return name;
	}
}
