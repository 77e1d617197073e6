/*
 * Base for plugin contexts that keeps the parsed IBpmPluginDefine in one field. The
 * IBpmPluginContext getter reads it, and subclasses write it after parsing.
 */
package com.lc.ibps.bpmn.plugin.core.context;

import java.io.Serializable;

import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

/**
 * 流程插件上下文基类，保存解析得到的插件定义。
 */
public abstract class AbstractBpmPluginContext implements IBpmPluginContext, Serializable {

	private static final long serialVersionUID = 1L;

	private IBpmPluginDefine bpmPluginDefine;

	@Override
	public IBpmPluginDefine getBpmPluginDefine() {
		return bpmPluginDefine;
	}

	public void setBpmPluginDefine(IBpmPluginDefine bpmPluginDefine) {
		this.bpmPluginDefine = bpmPluginDefine;
	}
}
