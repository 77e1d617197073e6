/*
 * JAXB wrapper for a list of rightdef elements.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 授权属主列表。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rightdefs")
public class Rightdefs {

	protected List<Rightdef> rightdef;

	public List<Rightdef> getRightdef() {
		// Created on first call, so the getter never returns null and callers add to it directly.
		if (rightdef == null) {
			rightdef = new ArrayList<Rightdef>();
		}
		return rightdef;
	}
}
