/*
 * Extends the form contract with a parent flow key and the names of the handlers run before and
 * after, each with a getter and a setter.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.model.form.IForm;

/**
 * 扩展表单接口，带父流程与前后置处理。
 */
public interface IExtForm extends IForm {

	String getParentFlowKey();

	void setParentFlowKey(String parentFlowKey);

	String getPrevHandler();

	void setPrevHandler(String prevHandler);

	String getPostHandler();

	void setPostHandler(String postHandler);
}
