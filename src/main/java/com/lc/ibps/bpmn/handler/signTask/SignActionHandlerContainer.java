/*
 * Maps a sign-task action key to one of two injected handler beans, the approve handler or the
 * reject handler.
 */
package com.lc.ibps.bpmn.handler.signTask;

import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.plugin.task.ISignActionHandler;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 会签动作处理器容器：按动作类型键取处理器。
 */
@Service
public class SignActionHandlerContainer {

	@Resource
	private SignActionApproveHandler signActionApproveHandler;
	@Resource
	private SignActionRejectHandler signActionRejectHandler;

	/**
	 * 取动作类型对应的处理器，无则为null。
	 *
	 * @param actionTypeKey
	 * @return
	 */
	public ISignActionHandler getSignActionHandler(String actionTypeKey) {
		if (ActionType.APPROVE.getKey().equals(actionTypeKey)) {
			return signActionApproveHandler;
		}
		// Any other key, including null, gives null, so callers must check the result before they
		// use it.
		return ActionType.REJECT.getKey().equals(actionTypeKey) ? signActionRejectHandler : null;
	}
}
