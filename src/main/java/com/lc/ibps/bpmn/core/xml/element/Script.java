/*
 * Holds the body of a script element as mixed content. Script text arrives as String entries and
 * any nested elements as DOM nodes, in document order.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

/**
 * 脚本内容（混合内容）。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tScript")
public class Script implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlMixed
	@XmlAnyElement
	protected List<Object> content;

	/**
	 * Created empty on first call, so a script element with no body yields an empty list, not
	 * null.
	 */
	public List<Object> getContent() {
		if (content == null) {
			content = new ArrayList<Object>();
		}
		return content;
	}
}
