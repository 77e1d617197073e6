/*
 * Adds the flow definition key and the business key that are needed to start an instance.
 */
package com.lc.ibps.bpmn.api.cmd;

/**
 * 发起流程实例命令。
 */
public interface ProcInstCmd extends ActionCmd {

	/**
	 * 流程定义KEY。
	 */
	String getFlowKey();

	String getBusinessKey();
}
