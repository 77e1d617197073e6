/*
 * Service-task variant of the auto-task handler: instead of reading pluginType from the JSON, it
 * always takes the parser registered under AutoTaskType.SERVICE's key, parses the JSON, wraps the
 * parser's XML in bpm:plugins, and passes it to BpmDefineXmlUtil.buildNewXml as "plugins".
 * genNewXml is inherited.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.bpmn.api.constant.AutoTaskType;
import com.lc.ibps.bpmn.api.plugin.context.IPluginParser;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

/**
 * 节点插件内容
 *
 */
@Service
public class ServiceTaskBpmnNodeXmlHandler extends AutoTaskBpmnNodeXmlHandler {

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, String json) {
		JSONObject jsonObj = JSONObject.fromObject(json);
		// Empty JSON leaves the BPMN XML unchanged.
		if (JsonUtil.isEmpty(jsonObj)) {
			return bpmnXml;
		}
		IPluginParser ctx = pluginHandlerContainer.getPluginParse(AutoTaskType.SERVICE.getKey());
		ctx.parse(json);
		String pluginXml = new StringBuilder("<bpm:plugins xmlns:bpm=\"http://www.lc.com/bpm\">").append(ctx.getPluginXml()).append("</bpm:plugins>").toString();
		
		String nodeName = "plugins";
		
		return BpmDefineXmlUtil.buildNewXml(bpmnXml, pluginXml, nodeId, nodeName);
	}
}
