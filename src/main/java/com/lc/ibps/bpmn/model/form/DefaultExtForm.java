/*
 * Adds three strings to the base form: a parent flow key and a prev and post handler. Each starts
 * null and is stored as given with no checks, and all other form fields come from DefaultForm.
 */
package com.lc.ibps.bpmn.model.form;

import com.lc.ibps.bpmn.api.model.node.IExtForm;

/**
 * 默认扩展表单。
 */
public class DefaultExtForm extends DefaultForm implements IExtForm {

	private static final long serialVersionUID = 1L;

	private String parentFlowKey;
	private String prevHandler;
	private String postHandler;

	public String getParentFlowKey() {
		return parentFlowKey;
	}

	public void setParentFlowKey(String parentFlowKey) {
		this.parentFlowKey = parentFlowKey;
	}

	public String getPrevHandler() {
		return prevHandler;
	}

	public void setPrevHandler(String prevHandler) {
		this.prevHandler = prevHandler;
	}

	public String getPostHandler() {
		return postHandler;
	}

	public void setPostHandler(String postHandler) {
		this.postHandler = postHandler;
	}
}
