package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;

/**
 * 任务处理服务。
 */
public interface BpmTaskActionService {

	/**
	 * 完成任务。
	 */
	void finishTask(IbpsTaskFinishCmd cmd);
}
