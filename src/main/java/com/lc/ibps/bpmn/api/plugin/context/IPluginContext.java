package com.lc.ibps.bpmn.api.plugin.context;

import org.w3c.dom.Element;

import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

/**
 * 插件上下文。
 */
public interface IPluginContext {

	/**
	 * 解析BPMN中的插件元素得到插件定义。
	 *
	 * @param element
	 *            插件元素
	 * @return 插件定义
	 */
	IBpmPluginDefine parse(Element element);
}
