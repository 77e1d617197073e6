/*
 * Binds multiInstanceLoopCharacteristics and exposes whether its instances run one after another.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 多实例特性。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tMultiInstanceLoopCharacteristics")
public class MultiInstanceLoopCharacteristics extends LoopCharacteristics {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(name = "isSequential")
	protected Boolean isSequential;

	/**
	 * An absent attribute counts as false: null yields false, so only an explicit
	 * isSequential="true" gives true.
	 */
	public boolean isIsSequential() {
		return isSequential != null && isSequential;
	}
}
