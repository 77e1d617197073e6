/*
 * Serializes a node's form opinion entries into a bpm:formOpinions element, one bpm:formOpinion
 * per entry carrying name, nodeId and bpmOpinionHide, and passes it to
 * BpmDefineXmlUtil.buildNewXml under the element name "formOpinions". genNewXml loads the
 * definition's stored BPMN XML by id and delegates to genNewXmlByBpmnXml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 备注信息。
 *
 */
@Service
public class FormOpinionsBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<ProcFormOpinion>>{

	@Override
	protected String genNewXml(String defId, String nodeId,
			List<ProcFormOpinion> formOpinionList) {
		IBpmDefine def = bpmDefineRepository.get(defId);
		String bpmnXml = def.getBpmnXml();
		return genNewXmlByBpmnXml(bpmnXml, nodeId, formOpinionList);
	}

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId,
			List<ProcFormOpinion> formOpinionList) {
		String xml = getXml(formOpinionList);
		String nodeName = "formOpinions";
		return BpmDefineXmlUtil.buildNewXml(bpmnXml, xml, nodeId, nodeName);
	}
	
	private String getXml(List<ProcFormOpinion> formOpinionList) {
		String xml = "";
		// A null or empty list yields an empty fragment.
		if(BeanUtils.isEmpty(formOpinionList)){
			return xml;
		}
		try {
			XMLBuilder builder = XMLBuilder.create("bpm:formOpinions");
			builder.a("xmlns:bpm","http://www.lc.com/bpm");
			XMLBuilder build = null;
			for (ProcFormOpinion opinion : formOpinionList) {
				build = builder.e("bpm:formOpinion");
				build.a("name", opinion.getName())
					.a("nodeId",opinion.getNodeId())
					.a("bpmOpinionHide",opinion.getBpmOpinionHide()==null?"true":opinion.getBpmOpinionHide().toString());
				builder.up();
			}
			xml = builder.asString();
			return xml;
		} catch (Exception e) {
			// On failure the error is logged and an empty string is returned.
			logger.error(e.getMessage(), e);
		}
		return xml;
	}

}
