/*
 * Holds one initialization item with two field-setting lists. One list applies when the form is
 * shown and the other when it is saved. Both lists start empty, so callers can add to them through
 * the getters.
 */
package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 节点表单初始化项：显示前与保存时的字段设置。
 */
public class FormInitItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parentDefKey;
	/**
	 * The getters return these same lists. After a setter replaces one with null, the matching
	 * getter returns null.
	 */
	private List<FieldInitSetting> showFieldsSetting = new ArrayList<FieldInitSetting>();
	private List<FieldInitSetting> saveFieldsSetting = new ArrayList<FieldInitSetting>();

	public String getParentDefKey() {
		return parentDefKey;
	}

	public void setParentDefKey(String parentDefKey) {
		this.parentDefKey = parentDefKey;
	}

	public List<FieldInitSetting> getShowFieldsSetting() {
		return showFieldsSetting;
	}

	public void setShowFieldsSetting(List<FieldInitSetting> showFieldsSetting) {
		this.showFieldsSetting = showFieldsSetting;
	}

	public List<FieldInitSetting> getSaveFieldsSetting() {
		return saveFieldsSetting;
	}

	public void setSaveFieldsSetting(List<FieldInitSetting> saveFieldsSetting) {
		this.saveFieldsSetting = saveFieldsSetting;
	}
}
