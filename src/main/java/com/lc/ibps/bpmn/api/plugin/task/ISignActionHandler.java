package com.lc.ibps.bpmn.api.plugin.task;

import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;

/**
 * 会签动作处理器：按动作类型判断会签是否完成。
 */
public interface ISignActionHandler {

	/**
	 * 处理会签动作。
	 *
	 * @param cmd
	 * @param bpmDelegateExecution
	 * @param userId
	 * @return
	 */
	SignRes handleByActionType(TaskFinishCmd cmd, BpmDelegateExecution bpmDelegateExecution, String userId);
}
