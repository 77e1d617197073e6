package com.lc.ibps.bpmn.api.plugin.context;

/**
 * 插件解析器。
 */
public interface IPluginParser {

	/**
	 * 插件类型。
	 */
	String getType();
}
