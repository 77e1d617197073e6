/*
 * Subclass of Expression chosen when an expression carries xsi:type tFormalExpression; it has the
 * same mixed content.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 形式表达式（xsi:type="tFormalExpression"）。
 */
@XmlType(name = "tFormalExpression")
public class FormalExpression extends Expression {

	private static final long serialVersionUID = 1L;
}
