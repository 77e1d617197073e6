/*
 * Root of the bpm instForm element: a form reference read entirely from attributes. It has
 * separate name, value, version and URL fields for a mobile form, plus a template id and name.
 * GlobalForm extends this class, so any attribute added here also appears on globalForm.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 实例表单。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tInstForm")
@XmlRootElement(name = "instForm")
public class InstForm implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Converted through the XmlEnumValue spellings of FormType; for example, type="urlLoad"
	 * becomes URL_LOAD.
	 */
	@XmlAttribute(name = "type")
	protected FormType type;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "key")
	protected String key;
	@XmlAttribute(name = "version")
	protected String version;
	@XmlAttribute(name = "formValue")
	protected String formValue;
	@XmlAttribute(name = "editUrl")
	protected String editUrl;
	/**
	 * The mobile attributes are separate fields, so setting name, formValue, version or editUrl
	 * fills none of them.
	 */
	@XmlAttribute(name = "mobileName")
	protected String mobileName;
	@XmlAttribute(name = "mobileValue")
	protected String mobileValue;
	@XmlAttribute(name = "mobileVersion")
	protected String mobileVersion;
	@XmlAttribute(name = "mobileUrl")
	protected String mobileUrl;
	@XmlAttribute(name = "templateId")
	protected String templateId;
	@XmlAttribute(name = "templateName")
	protected String templateName;

	/**
	 * Every getter returns the raw field, so any absent attribute reads as null.
	 */
	public FormType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getVersion() {
		return version;
	}

	public String getFormValue() {
		return formValue;
	}

	public String getEditUrl() {
		return editUrl;
	}

	public String getMobileName() {
		return mobileName;
	}

	public String getMobileValue() {
		return mobileValue;
	}

	public String getMobileVersion() {
		return mobileVersion;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getTemplateName() {
		return templateName;
	}
}
