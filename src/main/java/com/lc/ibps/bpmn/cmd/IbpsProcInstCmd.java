/*
 * Start-process command: the shared action data plus the flow key that selects the definition to
 * start and the business key for the new instance.
 */
package com.lc.ibps.bpmn.cmd;

import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;

/**
 * 发起流程实例命令。
 */
public class IbpsProcInstCmd extends AbstractActionCmd implements ProcInstCmd {

	private String flowKey;
	private String businessKey;

	@Override
	public String getFlowKey() {
		return flowKey;
	}

	public void setFlowKey(String flowKey) {
		this.flowKey = flowKey;
	}

	@Override
	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}
}
