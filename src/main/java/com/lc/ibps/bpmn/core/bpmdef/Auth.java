/*
 * JAXB binding for an auth element: a rightdefs child followed by an authdefs child, in that
 * order, with getters only.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 导出的授权：属主与明细。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "auth", propOrder = { "rightdefs", "authdefs" })
public class Auth {

	protected Rightdefs rightdefs;
	protected Authdefs authdefs;

	public Rightdefs getRightdefs() {
		return rightdefs;
	}

	public Authdefs getAuthdefs() {
		return authdefs;
	}
}
