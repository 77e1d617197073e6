/*
 * Adds the task being completed and the chosen action, given both as a name and as an ActionType.
 */
package com.lc.ibps.bpmn.api.cmd;

import com.lc.ibps.bpmn.api.constant.ActionType;

/**
 * 完成任务命令。
 */
public interface TaskFinishCmd extends ActionCmd {

	String getTaskId();

	/**
	 * 处理动作，如agree、oppose。
	 */
	String getActionName();

	/**
	 * 处理动作的动作类型。
	 */
	ActionType getActionType();

	/**
	 * 取得执行期间传递的变量。
	 */
	Object getVar(String name);
}
