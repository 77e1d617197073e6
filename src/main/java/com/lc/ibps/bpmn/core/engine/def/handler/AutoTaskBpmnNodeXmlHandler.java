/*
 * Turns a JSON description of one plugin into plugin XML for a node. The JSON's pluginType selects
 * a parser from PluginContextContainer, the parser takes the JSON, and its getPluginXml output,
 * wrapped in bpm:plugins, goes to BpmDefineXmlUtil.buildNewXml under the element name "plugins".
 * genNewXml only loads the stored BPMN XML by definition id and delegates.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.plugin.context.IPluginParser;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

/**
 * 节点里的插件内容
 *
 */
public class AutoTaskBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<String> {
	@Resource
	protected PluginContextContainer pluginHandlerContainer;
	@Resource
	private BpmDefineRepository bpmDefineRepository;

	@Override
	protected String genNewXml(String defId, String nodeId, String json) {
		IBpmDefine bpmDef = bpmDefineRepository.get(defId);
		String bpmnXml = bpmDef.getBpmnXml();
		return genNewXmlByBpmnXml(bpmnXml, nodeId, json);
	}

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, String json) {
		JSONObject jsonObj = JSONObject.fromObject(json);
		// When the parsed JSON counts as empty under JsonUtil.isEmpty, the BPMN XML comes back
		// unchanged.
		if (JsonUtil.isEmpty(jsonObj)) {
			return bpmnXml;
		}
		// net.sf.json's getString throws when the key is absent, so the JSON must carry
		// pluginType.
		String pluginType = jsonObj.getString("pluginType");

		IPluginParser ctx = pluginHandlerContainer.getPluginParse(pluginType);
		ctx.parse(json);
		String pluginXml = new StringBuilder("<bpm:plugins xmlns:bpm=\"http://www.lc.com/bpm\">").append(ctx.getPluginXml()).append("</bpm:plugins>").toString();
		
		String nodeName = "plugins";
		
		return BpmDefineXmlUtil.buildNewXml(bpmnXml, pluginXml, nodeId, nodeName);
	}
}
