/*
 * Exposes a stored process definition record: its identifiers, status and test status, the parent
 * ID, the designer XML (which can be replaced), and the engine XML with its deployment ID.
 */
package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;

/**
 * 流程定义（存储的定义记录）。
 */
public interface IBpmDefine extends Serializable {

	String getDefId();

	String getDefKey();

	String getName();

	String getStatus();

	String getTestStatus();

	String getParentDefId();

	/**
	 * 设计器XML。
	 */
	String getDefXml();

	void setDefXml(String defXml);

	/**
	 * 引擎BPMN XML。
	 */
	String getBpmnXml();

	String getBpmnDeployId();
}
