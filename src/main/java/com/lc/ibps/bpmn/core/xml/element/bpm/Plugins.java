/*
 * Root of the bpm plugins element. Its children are kept as DOM nodes built by XercesDomHandler
 * because, unlike ExtensionElements, lax is not set here. No child is bound to a JAXB class, even
 * when one would match.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import com.lc.ibps.bpmn.core.xml.element.XercesDomHandler;

/**
 * 插件列表，每个插件为DOM元素。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "plugins")
public class Plugins implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAnyElement(XercesDomHandler.class)
	protected List<Object> any;

	/**
	 * Created empty on first call, so a plugins element with no children gives an empty list.
	 */
	public List<Object> getAny() {
		if (any == null) {
			any = new ArrayList<Object>();
		}
		return any;
	}
}
