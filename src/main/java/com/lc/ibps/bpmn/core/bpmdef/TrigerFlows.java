/*
 * JAXB wrapper for a list of trigerFlow elements.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 导出的触发流程列表。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trigerFlows")
public class TrigerFlows {

	protected List<TrigerFlow> trigerFlow;

	public List<TrigerFlow> getTrigerFlow() {
		// Created on first call, so the getter never returns null and callers add to the list
		// itself.
		if (trigerFlow == null) {
			trigerFlow = new ArrayList<TrigerFlow>();
		}
		return trigerFlow;
	}
}
