/*
 * JAXB wrapper for a list of auth elements.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 导出的授权列表。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "auths")
public class Auths {

	protected List<Auth> auth;

	public List<Auth> getAuth() {
		// Created lazily, so the getter never returns null and callers add to the list itself.
		if (auth == null) {
			auth = new ArrayList<Auth>();
		}
		return auth;
	}
}
