/*
 * JAXB base type for BPMN activities. It adds the optional loop characteristics element on top of
 * FlowElement.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * 活动（任务、子流程、调用活动）。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tActivity")
public abstract class Activity extends FlowElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Mapped as an element reference held in a JAXBElement, so any element bound to a
	 * LoopCharacteristics subtype is stored together with its element name. The field is null when
	 * the activity has no loop characteristics.
	 */
	@XmlElementRef(name = "loopCharacteristics", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", type = JAXBElement.class, required = false)
	protected JAXBElement<? extends LoopCharacteristics> loopCharacteristics;

	public JAXBElement<? extends LoopCharacteristics> getLoopCharacteristics() {
		return loopCharacteristics;
	}
}
