package com.lc.ibps.bpmn.api.plugin.context;

import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

/**
 * 流程插件上下文。
 */
public interface IBpmPluginContext extends IPluginContext {

	/**
	 * 插件定义。
	 */
	IBpmPluginDefine getBpmPluginDefine();
}
