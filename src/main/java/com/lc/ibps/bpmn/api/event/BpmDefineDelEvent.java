/*
 * Spring application event whose source is the changed process definition; listeners read it back
 * with getSource.
 */
package com.lc.ibps.bpmn.api.event;

import org.springframework.context.ApplicationEvent;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;

/**
 * 流程定义变更（更新、切换主版本、删除）事件，事件源为流程定义。
 */
public class BpmDefineDelEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public BpmDefineDelEvent(IBpmDefine source) {
		super(source);
	}
}
