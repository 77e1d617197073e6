package com.lc.ibps.bpmn.core.engine.def.handler;

import org.springframework.stereotype.Service;

/**
 * 脚本任务的插件内容，按JSON中的pluginType选择解析器。
 *
 */
@Service
public class ScriptTaskBpmnNodeXmlHandler extends AutoTaskBpmnNodeXmlHandler {
}
