/*
 * Finish-task command: the shared action data plus the task ID, action name, custom button alias
 * and approval opinion. The action type is not stored; each call looks it up from the action name.
 */
package com.lc.ibps.bpmn.cmd;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;
import com.lc.ibps.bpmn.api.plugin.task.TaskActionHandlerConfig;

/**
 * 完成任务命令。
 */
public class IbpsTaskFinishCmd extends AbstractActionCmd implements TaskFinishCmd {

	private String taskId;
	private String actionName;
	/** 自定义按钮别名 */
	private String actionAlias;
	/** 审批意见 */
	private String approvalOpinion;

	@Override
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	@Override
	public ActionType getActionType() {
		// Fetches the handler configuration bean by name from the application context on every
		// call, so this needs a running container.
		TaskActionHandlerConfig config = (TaskActionHandlerConfig) AppUtil.getBean("taskActionHandlerConfig");
		ITaskActionHandlerDefine def = config.getTaskActionHandlerDef(actionName);
		// An action name with no registered handler definition gives a null type rather than an
		// error.
		return def == null ? null : def.getActionType();
	}

	@Override
	public Object getVar(String name) {
		// Reads transit variables only, not the variables map.
		return getTransitVars(name);
	}

	public String getActionAlias() {
		return actionAlias;
	}

	public void setActionAlias(String actionAlias) {
		this.actionAlias = actionAlias;
	}

	public String getApprovalOpinion() {
		return approvalOpinion;
	}

	public void setApprovalOpinion(String approvalOpinion) {
		this.approvalOpinion = approvalOpinion;
	}
}
