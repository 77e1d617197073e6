/*
 * Process-wide part of a BpmDefineSetting: process id, business object, global and instance forms,
 * form opinions, attributes, variables and the notify plugin string. The three lists start empty
 * and non-null, while id, bo, both forms and procNotify start null. Setters swap references and
 * getters return the live lists, so edits made through a getter land here directly.
 */
package com.lc.ibps.bpmn.model.setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;

/**
 * 流程全局设置。
 */
public class BpmDefineGlobal implements Serializable {

	/**
	 * Java serialization of this object also needs every held form, business object and list
	 * element to be serializable, or it throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 流程ID（BPMN process id）
	 */
	private String id;
	private ProcBoDefine bo;
	private IExtForm globalForm;
	private IForm instForm;
	private List<ProcFormOpinion> formOpinionList = new ArrayList<ProcFormOpinion>();
	private List<Attribute> attributes = new ArrayList<Attribute>();
	private List<IBpmVariableDefine> variables = new ArrayList<IBpmVariableDefine>();
	/**
	 * 流程通知插件设置（JSON）
	 */
	private String procNotify;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ProcBoDefine getBo() {
		return bo;
	}

	public void setBo(ProcBoDefine bo) {
		this.bo = bo;
	}

	public IExtForm getGlobalForm() {
		return globalForm;
	}

	public void setGlobalForm(IExtForm globalForm) {
		this.globalForm = globalForm;
	}

	public IForm getInstForm() {
		return instForm;
	}

	public void setInstForm(IForm instForm) {
		this.instForm = instForm;
	}

	public List<ProcFormOpinion> getFormOpinionList() {
		return formOpinionList;
	}

	public void setFormOpinionList(List<ProcFormOpinion> formOpinionList) {
		this.formOpinionList = formOpinionList;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public List<IBpmVariableDefine> getVariables() {
		return variables;
	}

	public void setVariables(List<IBpmVariableDefine> variables) {
		this.variables = variables;
	}

	/**
	 * Returned as the raw string; parsing is left to the caller.
	 */
	public String getProcNotify() {
		return procNotify;
	}

	public void setProcNotify(String procNotify) {
		this.procNotify = procNotify;
	}
}
