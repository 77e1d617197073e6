/*
 * Spring application event carrying a NoExecutorModel as its source.
 */
package com.lc.ibps.bpmn.api.event;

import org.springframework.context.ApplicationEvent;

/**
 * 节点没有执行人事件，事件源为NoExecutorModel。
 */
public class NoExecutorEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public NoExecutorEvent(NoExecutorModel source) {
		super(source);
	}
}
