package com.lc.ibps.bpmn.core.engine.def.handler.node;

import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;

/**
 * 节点设置处理器：把BPMN节点扩展元素中的设置读入节点定义。
 */
public interface INodeHandler {

	/**
	 * 处理节点。
	 *
	 * @param nodeDefine
	 *            节点定义
	 * @param flowElement
	 *            BPMN节点元素
	 */
	void handleNode(BaseNodeDefine nodeDefine, FlowElement flowElement);
}
