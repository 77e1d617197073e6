/*
 * Spring application event whose source is the parent execution at the external subprocess node;
 * listeners read it back with getSource.
 */
package com.lc.ibps.bpmn.api.event;

import org.springframework.context.ApplicationEvent;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;

/**
 * 外部子流程结束事件，事件源为父流程中外部子流程节点的执行。
 */
public class CallSubProcEndEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public CallSubProcEndEvent(BpmDelegateExecution execution) {
		super(execution);
	}
}
