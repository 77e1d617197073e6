/*
 * Serializable holder for a call-activity node: the key of the flow it calls and that flow's
 * setting string, both null until set and stored without parsing.
 */
package com.lc.ibps.bpmn.model.setting;

import java.io.Serializable;

/**
 * 外部子流程节点设置：调用的流程key及其流程设置。
 */
public class BpmDefineCallActivity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String flowKey;
	/**
	 * 子流程的流程设置（JSON）
	 */
	private String setting;

	public String getFlowKey() {
		return flowKey;
	}

	public void setFlowKey(String flowKey) {
		this.flowKey = flowKey;
	}

	public String getSetting() {
		return setting;
	}

	public void setSetting(String setting) {
		this.setting = setting;
	}
}
