/*
 * JAXB wrapper for a list of authdef elements.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 授权明细列表。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authdefs")
public class Authdefs {

	protected List<Authdef> authdef;

	public List<Authdef> getAuthdef() {
		// Created on first access, so callers never see null and can add to the returned list
		// directly.
		if (authdef == null) {
			authdef = new ArrayList<Authdef>();
		}
		return authdef;
	}
}
