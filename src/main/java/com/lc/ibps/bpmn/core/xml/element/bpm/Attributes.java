/*
 * Root of the bpm attributes element: a list of attribute children plus a parentFlowKey attribute.
 * As an XmlRootElement in the bpm package, it is one of the types ExtensionElements can bind to an
 * object instead of a DOM node.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 扩展属性列表。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "attributes")
public class Attributes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Mapped by field name under qualified element form, so each child is an element named
	 * attribute in the bpm namespace.
	 */
	protected List<Attribute> attribute;
	/** 子流程节点的属性所属的父流程KEY */
	@XmlAttribute
	protected String parentFlowKey;

	/**
	 * Created empty on first call, so an attributes element with no children gives an empty list.
	 */
	public List<Attribute> getAttribute() {
		if (attribute == null) {
			attribute = new ArrayList<Attribute>();
		}
		return attribute;
	}
}
