/*
 * JAXB root binding for a BPMN definitions document. It holds the document's top-level elements,
 * such as processes, in document order.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * BPMN定义（根节点）。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDefinitions")
@XmlRootElement(name = "definitions")
public class Definitions implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Element reference in the BPMN model namespace, wrapped in JAXBElement so that each root
	 * element keeps its element name and its concrete type.
	 */
	@XmlElementRef(name = "rootElement", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", type = JAXBElement.class, required = false)
	protected List<JAXBElement<? extends RootElement>> rootElement;

	public List<JAXBElement<? extends RootElement>> getRootElement() {
		// The list is created on demand, so the getter never returns null and callers can add to
		// the live list.
		if (rootElement == null) {
			rootElement = new ArrayList<JAXBElement<? extends RootElement>>();
		}
		return rootElement;
	}
}
