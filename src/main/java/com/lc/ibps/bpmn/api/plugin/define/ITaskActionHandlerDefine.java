package com.lc.ibps.bpmn.api.plugin.define;

import com.lc.ibps.bpmn.api.constant.ActionType;

/**
 * 任务动作处理器定义。
 */
public interface ITaskActionHandlerDefine {

	/**
	 * 处理器名称。
	 */
	String getName();

	/**
	 * 支持的节点：all 全部，both 发起和其他，start 发起，task 任务。
	 */
	String getSupportType();

	ActionType getActionType();
}
