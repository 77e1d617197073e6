package com.lc.ibps.bpmn.core.engine.def.handler;

import org.springframework.stereotype.Service;

/**
 * 消息（接收、发送）任务的插件内容，按JSON中的pluginType选择解析器。
 *
 */
@Service
public class MessageTaskBpmnNodeXmlHandler extends AutoTaskBpmnNodeXmlHandler {
}
