/*
 * Root of the bpm variables element, holding its variable children as Variable objects in document
 * order.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 流程变量列表。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "variables")
public class Variables implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<Variable> variable;

	/**
	 * Created empty on first call, so a variables element with no children gives an empty list
	 * rather than null.
	 */
	public List<Variable> getVariable() {
		if (variable == null) {
			variable = new ArrayList<Variable>();
		}
		return variable;
	}
}
