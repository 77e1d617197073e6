/*
 * Describes a process form with separate desktop and mobile settings. Each side has its own name,
 * version, value and URL. The key, type and template apply to both, and only the edit-rights JSON
 * has no setter.
 */
package com.lc.ibps.bpmn.api.model.form;

import java.io.Serializable;

/**
 * 流程表单接口。
 */
public interface IForm extends Serializable {

	String getName();

	void setName(String name);

	String getKey();

	void setKey(String key);

	Integer getVersion();

	void setVersion(Integer version);

	String getFormValue();

	void setFormValue(String formValue);

	String getEditUrl();

	void setEditUrl(String editUrl);

	Integer getMobileVersion();

	void setMobileVersion(Integer mobileVersion);

	String getMobileName();

	void setMobileName(String mobileName);

	String getMobileValue();

	void setMobileValue(String mobileValue);

	String getMobileUrl();

	void setMobileUrl(String mobileUrl);

	FormCategory getType();

	void setType(FormCategory type);

	String getTemplateId();

	void setTemplateId(String templateId);

	String getTemplateName();

	void setTemplateName(String templateName);

	/**
	 * 表单权限设置（JSON）。
	 */
	String getEditFormRights();
}
