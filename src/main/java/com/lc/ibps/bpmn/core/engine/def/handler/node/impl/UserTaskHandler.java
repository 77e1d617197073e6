/*
 * Reads user-task settings on top of the base ones. The node form, per-subprocess forms, jump
 * rules, form initialisation items and task variables are taken from the extension elements and
 * stored on a UserTaskNodeDefine. handleElements runs the base reading first and then each section
 * handler. Each section handler returns early when its element is absent, so the existing value is
 * kept. toForm builds each form and accepts every property either as an attribute or as a child
 * element of the same name.
 */
package com.lc.ibps.bpmn.core.engine.def.handler.node.impl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.define.FieldInitSetting;
import com.lc.ibps.bpmn.api.model.define.FormInitItem;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.api.model.node.IJumpRule;
import com.lc.ibps.bpmn.api.model.node.JumpRule;
import com.lc.ibps.bpmn.api.model.node.UserTaskNodeDefine;
import com.lc.ibps.bpmn.core.model.var.BpmVariableDefine;
import com.lc.ibps.bpmn.model.form.DefaultExtForm;

/**
 * <pre>
 * 用户任务节点设置处理器，在基本设置之外读取：
 * bpm:form、bpm:subProcessForm、bpm:transformRules、bpm:formInitSetting、bpm:variables。
 * </pre>
 */
public class UserTaskHandler extends BaseNodeHandler {

	@Override
	protected void handleElements(BaseNodeDefine nodeDefine, List<Element> elements) {
		super.handleElements(nodeDefine, elements);
		// nodeDefine must be a UserTaskNodeDefine. The cast runs even when none of the sections
		// below are present.
		UserTaskNodeDefine userTaskNodeDefine = (UserTaskNodeDefine) nodeDefine;
		Element formEl = first(elements, "form");
		if (formEl != null) {
			userTaskNodeDefine.setForm(toForm(formEl));
		}
		handleSubProcForms(userTaskNodeDefine, first(elements, "subProcessForm"));
		handleJumpRules(userTaskNodeDefine, first(elements, "transformRules"));
		handleFormInit(userTaskNodeDefine, first(elements, "formInitSetting"));
		handleVariables(userTaskNodeDefine, first(elements, "variables"));
	}

	private void handleSubProcForms(UserTaskNodeDefine nodeDefine, Element subFormEl) {
		if (subFormEl == null) {
			return;
		}
		List<IForm> list = new ArrayList<IForm>();
		// Every child element of subProcessForm is read as a form, whatever its local name.
		for (Element formEl : children(subFormEl, null)) {
			list.add(toForm(formEl));
		}
		nodeDefine.setSubProcFormList(list);
	}

	private void handleJumpRules(UserTaskNodeDefine nodeDefine, Element rulesEl) {
		if (rulesEl == null) {
			return;
		}
		List<IJumpRule> list = new ArrayList<IJumpRule>();
		for (Element ruleEl : children(rulesEl, "rule")) {
			// name and targetnode come through getAttribute, so missing ones are empty strings.
			// condition is the text of the condition child, or null.
			list.add(new JumpRule(ruleEl.getAttribute("name"), childText(ruleEl, "condition"), ruleEl.getAttribute("targetnode")));
		}
		nodeDefine.setJumpRuleList(list);
	}

	private void handleFormInit(UserTaskNodeDefine nodeDefine, Element formInitEl) {
		if (formInitEl == null) {
			return;
		}
		List<FormInitItem> list = new ArrayList<FormInitItem>();
		for (Element itemEl : children(formInitEl, "initItem")) {
			FormInitItem item = new FormInitItem();
			item.setParentDefKey(attr(itemEl, "parentDefKey"));
			// prevSetting supplies the fields to show and saveSetting the fields to save. A
			// missing one gives an empty list.
			item.setShowFieldsSetting(toFieldSettings(child(itemEl, "prevSetting")));
			item.setSaveFieldsSetting(toFieldSettings(child(itemEl, "saveSetting")));
			list.add(item);
		}
		nodeDefine.setFormInitItemList(list);
	}

	private List<FieldInitSetting> toFieldSettings(Element settingsEl) {
		List<FieldInitSetting> list = new ArrayList<FieldInitSetting>();
		if (settingsEl == null) {
			// An absent settings element yields an empty list rather than null.
			return list;
		}
		for (Element fieldEl : children(settingsEl, "fieldSetting")) {
			FieldInitSetting setting = new FieldInitSetting();
			setting.setFieldName(attr(fieldEl, "fieldName"));
			setting.setFieldDesc(attr(fieldEl, "fieldDesc"));
			setting.setBoDefCode(attr(fieldEl, "boDefCode"));
			setting.setSourceType(attr(fieldEl, "sourceType"));
			setting.setSetting(childText(fieldEl, "setting"));
			list.add(setting);
		}
		return list;
	}

	/**
	 * 未写isRequired的变量为必填。
	 */
	private void handleVariables(UserTaskNodeDefine nodeDefine, Element variablesEl) {
		if (variablesEl == null) {
			return;
		}
		List<IBpmVariableDefine> list = new ArrayList<IBpmVariableDefine>();
		for (Element varEl : children(variablesEl, "variable")) {
			BpmVariableDefine varDefine = new BpmVariableDefine();
			varDefine.setName(attr(varEl, "name"));
			varDefine.setKey(attr(varEl, "key"));
			varDefine.setDataType(attr(varEl, "type"));
			// The default value is converted using the variable's declared type. With type int and
			// defaultVal "abc", the NumberFormatException from getValue propagates and stops
			// reading the node.
			varDefine.setDefaultVal(BpmVariableDefine.getValue(varDefine.getDataType(), attr(varEl, "defaultVal")));
			varDefine.setDescription(attr(varEl, "description"));
			String required = attr(varEl, "isRequired");
			// A missing or empty isRequired counts as true. Otherwise Boolean.parseBoolean
			// decides, so both "false" and "no" make the variable optional.
			varDefine.setRequired(required == null || Boolean.parseBoolean(required));
			varDefine.setNodeId(attr(varEl, "nodeId"));
			list.add(varDefine);
		}
		nodeDefine.setVarList(list);
	}

	/**
	 * 表单各属性取同名的属性或子元素。
	 */
	private DefaultExtForm toForm(Element formEl) {
		DefaultExtForm form = new DefaultExtForm();
		form.setName(value(formEl, "name"));
		form.setKey(value(formEl, "key"));
		// version and mobileVersion become null unless the text is numeric.
		form.setVersion(toInteger(value(formEl, "version")));
		form.setFormValue(value(formEl, "formValue"));
		form.setEditUrl(value(formEl, "editUrl"));
		form.setMobileVersion(toInteger(value(formEl, "mobileVersion")));
		form.setMobileName(value(formEl, "mobileName"));
		form.setMobileValue(value(formEl, "mobileValue"));
		form.setMobileUrl(value(formEl, "mobileUrl"));
		form.setType(FormCategory.get(value(formEl, "type")));
		form.setTemplateId(value(formEl, "templateId"));
		form.setTemplateName(value(formEl, "templateName"));
		form.setParentFlowKey(value(formEl, "parentFlowKey"));
		form.setPrevHandler(value(formEl, "prevHandler"));
		form.setPostHandler(value(formEl, "postHandler"));
		return form;
	}

	private static String value(Element element, String name) {
		// The attribute wins when it is present and not empty. Otherwise the child element's text
		// is used, and the result is null when neither exists.
		String value = attr(element, name);
		return value != null ? value : childText(element, name);
	}

	private static Integer toInteger(String value) {
		// Text that StringUtil.isNumeric rejects gives null rather than an exception.
		return StringUtil.isNumeric(value) ? Integer.valueOf(value) : null;
	}
}
