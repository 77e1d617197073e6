/*
 * Creates a new handler for a node definition by its type on each call: start and end events and
 * service, script, receive and send tasks share BaseNodeHandler, while user tasks and sign tasks
 * each get their own handler.
 */
package com.lc.ibps.bpmn.core.engine.def.handler.node.impl;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.core.engine.def.handler.node.INodeHandler;

/**
 * 节点类型工厂类
 */
public class NodeHandlerFactory {
	public static INodeHandler createHandler(BaseNodeDefine nodeDefine){
		INodeHandler nodeHandler = null;
		switch (nodeDefine.getType()) {
		case START:
			//START 与 END 事件同样处理
		case END:
		case SERVICETASK:
		case SCRIPTTASK:
		case RECEIVETASK:
		case SENDTASK:
			nodeHandler = new BaseNodeHandler();
			break;
		case USERTASK:
			nodeHandler = new UserTaskHandler();
			break;
		case SIGNTASK:
			nodeHandler = new SignTaskHandler();
			break;
		// Any other node type yields null, so callers must check the result.
		default:
			nodeHandler = null;
			break;
		}
		
		return nodeHandler;
	}
}
