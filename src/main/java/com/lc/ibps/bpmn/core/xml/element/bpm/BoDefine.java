/*
 * Root of the bpm boDefine element. It describes a business object tied to the process by key and
 * version, with a save mode, a name and a required flag, all read from attributes.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 流程业务对象定义。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "boDefine")
public class BoDefine implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Parsed through the XmlEnumValue spellings of BoSaveMode; for example, boSaveMode="instance"
	 * becomes INSTANCE.
	 */
	@XmlAttribute(name = "boSaveMode")
	protected BoSaveMode boSaveMode;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "isRequired")
	protected Boolean isRequired;
	@XmlAttribute(name = "key")
	protected String key;
	@XmlAttribute(name = "version")
	protected String version;

	public BoSaveMode getBoSaveMode() {
		return boSaveMode;
	}

	public String getName() {
		return name;
	}

	/**
	 * A missing isRequired means false here. This is the opposite of Variable.isIsRequired, where
	 * a missing value means true.
	 */
	public boolean isIsRequired() {
		return isRequired != null && isRequired;
	}

	public String getKey() {
		return key;
	}

	public String getVersion() {
		return version;
	}
}
