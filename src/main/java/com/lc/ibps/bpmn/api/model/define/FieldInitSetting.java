/*
 * Describes how one form field is initialized: the field name and description, the business object
 * code, the kind of source, and the setting text that is applied.
 */
package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;

/**
 * 表单字段初始化设置。
 */
public class FieldInitSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldName;
	private String fieldDesc;
	private String boDefCode;
	private String sourceType;
	/**
	 * 取值设置（脚本或值）
	 */
	private String setting;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldDesc() {
		return fieldDesc;
	}

	public void setFieldDesc(String fieldDesc) {
		this.fieldDesc = fieldDesc;
	}

	public String getBoDefCode() {
		return boDefCode;
	}

	public void setBoDefCode(String boDefCode) {
		this.boDefCode = boDefCode;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSetting() {
		return setting;
	}

	public void setSetting(String setting) {
		this.setting = setting;
	}
}
