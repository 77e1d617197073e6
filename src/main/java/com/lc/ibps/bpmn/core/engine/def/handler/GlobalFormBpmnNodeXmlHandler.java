/*
 * Writes the process-level global form into BPMN XML as a globalForm element. It reuses the form
 * handler's XML builder and differs from it only in that element name.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.springframework.stereotype.Service;

/**
 * 流程全局表单。
 *
 */
@Service
public class GlobalFormBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<IExtForm> {

	@Override
	protected String genNewXml(String defId, String nodeId, IExtForm form) {
		return genNewXmlByBpmnXml(bpmDefineRepository.get(defId).getBpmnXml(), nodeId, form);
	}

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, IExtForm form) {
		return BpmDefineXmlUtil.buildNewXml(bpmnXml, FormBpmnNodeXmlHandler.getXml(form, "globalForm"), nodeId, "globalForm");
	}
}
