/*
 * Plain IForm carrier with no logic: the form's name, key, version and value, a parallel mobile
 * name, version, value and URL, a category, template id and name, an edit URL and an edit rights
 * string. No field has a default or is validated, so each stays null until set, and setters store
 * whatever they are given. DefaultExtForm extends it and inherits all of these members.
 */
package com.lc.ibps.bpmn.model.form;

import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.form.IForm;

/**
 * 默认流程表单。
 */
public class DefaultForm implements IForm {

	private static final long serialVersionUID = 1L;

	private String name;
	private String key;
	/**
	 * Boxed, so null means unset; unboxing it into an int without a check throws
	 * NullPointerException.
	 */
	private Integer version;
	private String formValue;
	private String editUrl;
	/**
	 * Held apart from version, so the mobile form's version can differ from the one in version.
	 */
	private Integer mobileVersion;
	private String mobileName;
	private String mobileValue;
	private String mobileUrl;
	private FormCategory type;
	private String templateId;
	private String templateName;
	/**
	 * Kept as one opaque string that nothing in this class parses.
	 */
	private String editFormRights;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getFormValue() {
		return formValue;
	}

	public void setFormValue(String formValue) {
		this.formValue = formValue;
	}

	public String getEditUrl() {
		return editUrl;
	}

	public void setEditUrl(String editUrl) {
		this.editUrl = editUrl;
	}

	public Integer getMobileVersion() {
		return mobileVersion;
	}

	public void setMobileVersion(Integer mobileVersion) {
		this.mobileVersion = mobileVersion;
	}

	public String getMobileName() {
		return mobileName;
	}

	public void setMobileName(String mobileName) {
		this.mobileName = mobileName;
	}

	public String getMobileValue() {
		return mobileValue;
	}

	public void setMobileValue(String mobileValue) {
		this.mobileValue = mobileValue;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public FormCategory getType() {
		return type;
	}

	public void setType(FormCategory type) {
		this.type = type;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getEditFormRights() {
		return editFormRights;
	}

	public void setEditFormRights(String editFormRights) {
		this.editFormRights = editFormRights;
	}
}
