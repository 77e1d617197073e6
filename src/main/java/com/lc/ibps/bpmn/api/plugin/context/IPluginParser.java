package com.lc.ibps.bpmn.api.plugin.context;

/**
 * 插件解析器。
 */
public interface IPluginParser {

	/**
	 * 插件类型。
	 */
	String getType();

	/**
	 * 解析插件设置JSON，保存为当前插件定义。
	 *
	 * @param json
	 *            插件设置JSON
	 */
	void parse(String json);

	/**
	 * 当前插件定义的XML，没有设置时为空串。
	 */
	String getPluginXml();
}
