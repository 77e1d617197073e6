/*
 * JAXB base type for BPMN elements. It carries the id attribute and the optional extension
 * elements that node handlers read.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlType;

/**
 * BPMN基础元素。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tBaseElement")
public abstract class BaseElement implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the XML has no extensionElements child.
	 */
	protected ExtensionElements extensionElements;
	@XmlAttribute(name = "id")
	@XmlID
	protected String id;

	public ExtensionElements getExtensionElements() {
		return extensionElements;
	}

	public String getId() {
		return id;
	}
}
