/*
 * JAXB wrapper for a list of trigerParam elements.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 触发流程参数列表。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trigerParams")
public class TrigerParams {

	protected List<TrigerParam> trigerParam;

	public List<TrigerParam> getTrigerParam() {
		// Created on first call, so the getter never returns null and callers add to the list
		// itself.
		if (trigerParam == null) {
			trigerParam = new ArrayList<TrigerParam>();
		}
		return trigerParam;
	}
}
