/*
 * Combines the XML of a node's plugin contexts into one bpm:plugins element and passes it to
 * BpmDefineXmlUtil.buildNewXml under the element name "plugins". genNewXml loads the stored BPMN
 * XML by definition id and delegates to genNewXmlByBpmnXml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.IPluginParser;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 插件内容。
 *
 */
@Service
public class PluginBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<IBpmPluginContext>>{

	@Override
	protected String genNewXml(String procDefineId, String nodeId,
			List<IBpmPluginContext> list) {
		IBpmDefine define = bpmDefineRepository.get(procDefineId);
		String bpmnXml = define.getBpmnXml();
		return genNewXmlByBpmnXml(bpmnXml, nodeId, list);
	}

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId,
			List<IBpmPluginContext> list) {
		String xml = getXml(list);
		String nodeName = "plugins";
		return BpmDefineXmlUtil.buildNewXml(bpmnXml, xml, nodeId, nodeName);
	}
	
	private String getXml(List<IBpmPluginContext> list){
		// A null or empty list gives an empty fragment; a non-empty list whose contexts yield no
		// XML still gives an empty bpm:plugins wrapper.
		if(BeanUtils.isEmpty(list)){
			return "";
		}
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<bpm:plugins xmlns:bpm=\"http://www.lc.com/bpm\">\n");
		for (IBpmPluginContext ctx : list) {
			// Only contexts that are also IPluginParser supply XML; the rest are skipped.
			if(!(ctx instanceof IPluginParser)){
				continue;
			}
			
			IPluginParser parser = (IPluginParser)ctx;
			
			String xml = parser.getPluginXml();
			// Empty parser output is left out, so for contexts A and B where only B has XML the
			// wrapper holds just B's output.
			if(StringUtil.isNotEmpty(xml)){
				xmlBuilder.append(parser.getPluginXml());
			}
		}
		
		xmlBuilder.append("</bpm:plugins>");
		return xmlBuilder.toString();
	}
}
