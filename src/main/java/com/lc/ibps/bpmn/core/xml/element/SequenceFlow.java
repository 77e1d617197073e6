/*
 * Binds a sequence flow between two nodes. The source and target are IDREF attributes that JAXB
 * resolves to the objects whose XmlID matches, and the flow may carry an optional condition
 * expression.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * 连线，起止为节点元素的引用。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tSequenceFlow")
public class SequenceFlow extends FlowElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the flow has no conditionExpression child; unlike the list getters, nothing here
	 * is created lazily.
	 */
	protected Expression conditionExpression;
	/**
	 * Typed as Object because an IDREF can point to any type with an XmlID, so callers must cast
	 * the resolved node.
	 */
	@XmlAttribute(name = "sourceRef", required = true)
	@XmlIDREF
	protected Object sourceRef;
	@XmlAttribute(name = "targetRef", required = true)
	@XmlIDREF
	protected Object targetRef;

	public Expression getConditionExpression() {
		return conditionExpression;
	}

	public Object getSourceRef() {
		return sourceRef;
	}

	public Object getTargetRef() {
		return targetRef;
	}
}
