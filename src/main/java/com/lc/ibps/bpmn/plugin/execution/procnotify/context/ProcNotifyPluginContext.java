/*
 * Prototype-scoped JSON plugin context whose definition is written under the bpm:procNotify
 * element; that element name is all it adds to AbstractJsonPluginContext.
 */
package com.lc.ibps.bpmn.plugin.execution.procnotify.context;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.plugin.core.context.AbstractJsonPluginContext;

/**
 * 流程通知插件上下文，元素为bpm:procNotify。
 */
@Service
@Scope("prototype")
public class ProcNotifyPluginContext extends AbstractJsonPluginContext {

	private static final long serialVersionUID = 1L;

	@Override
	public String getType() {
		return "procNotify";
	}
}
