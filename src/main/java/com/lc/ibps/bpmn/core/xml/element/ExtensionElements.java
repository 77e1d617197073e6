/*
 * Keeps the children of an extensionElements element. Because lax is set, a child whose name is
 * known to the JAXB context becomes a bound object, such as the bpm root types. Any other child
 * becomes a DOM node built by XercesDomHandler.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 扩展元素：已注册的bpm元素为JAXB对象，其余为DOM元素。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tExtensionElements")
public class ExtensionElements implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAnyElement(value = XercesDomHandler.class, lax = true)
	protected List<Object> any;

	/**
	 * Lazily created, so an element with no extensions yields an empty list rather than null.
	 */
	public List<Object> getAny() {
		if (any == null) {
			any = new ArrayList<Object>();
		}
		return any;
	}
}
