/*
 * W3CDomHandler that builds DOM nodes for any-element content with the Xerces
 * DocumentBuilderFactory implementation, rather than the one JAXP lookup would pick, so the
 * resulting elements are Xerces classes. Namespace awareness is switched on so that each element
 * keeps its namespace.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.W3CDomHandler;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;

/**
 * 用Xerces构建扩展元素的DOM（读取方按org.apache.xerces.dom.ElementNSImpl处理）。
 */
public class XercesDomHandler extends W3CDomHandler {

	/**
	 * JAXB creates this handler through its no-argument constructor, as named in XmlAnyElement. A
	 * parser setup failure surfaces from that construction as ParserConfigurationException.
	 */
	public XercesDomHandler() throws ParserConfigurationException {
		super(newFactory().newDocumentBuilder());
	}

	private static DocumentBuilderFactory newFactory() {
		DocumentBuilderFactory factory = new DocumentBuilderFactoryImpl();
		factory.setNamespaceAware(true);
		return factory;
	}
}
