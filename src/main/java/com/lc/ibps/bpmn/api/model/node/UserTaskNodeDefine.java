/*
 * Node definition for a user task, typed USERTASK when built. It holds the node form, the forms
 * set per parent flow, jump rules, form initialisation items and variable definitions.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.FormInitItem;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.form.IForm;

/**
 * 用户任务节点定义。
 */
public class UserTaskNodeDefine extends BaseNodeDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, because no default form is created.
	 */
	private IExtForm form;
	/**
	 * 作为外部子流程时按父流程设置的表单
	 */
	private List<IForm> subProcFormList = new ArrayList<IForm>();
	/**
	 * Each list starts empty, so the getters return a non-null list until a setter replaces it
	 * with the caller's list, which may be null.
	 */
	private List<IJumpRule> jumpRuleList = new ArrayList<IJumpRule>();
	private List<FormInitItem> formInitItemList = new ArrayList<FormInitItem>();
	private List<IBpmVariableDefine> varList = new ArrayList<IBpmVariableDefine>();

	public UserTaskNodeDefine() {
		// Subclasses such as SignNodeDefine overwrite this type in their own constructors, because
		// this constructor runs first.
		setType(NodeType.USERTASK);
	}

	public IExtForm getForm() {
		return form;
	}

	public void setForm(IExtForm form) {
		this.form = form;
	}

	public List<IForm> getSubProcFormList() {
		return subProcFormList;
	}

	public void setSubProcFormList(List<IForm> subProcFormList) {
		this.subProcFormList = subProcFormList;
	}

	public List<IJumpRule> getJumpRuleList() {
		return jumpRuleList;
	}

	public void setJumpRuleList(List<IJumpRule> jumpRuleList) {
		this.jumpRuleList = jumpRuleList;
	}

	public List<FormInitItem> getFormInitItemList() {
		return formInitItemList;
	}

	public void setFormInitItemList(List<FormInitItem> formInitItemList) {
		this.formInitItemList = formInitItemList;
	}

	public List<IBpmVariableDefine> getVarList() {
		return varList;
	}

	public void setVarList(List<IBpmVariableDefine> varList) {
		this.varList = varList;
	}
}
