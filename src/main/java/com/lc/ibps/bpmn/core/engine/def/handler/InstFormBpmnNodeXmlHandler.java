/*
 * Builds updated BPMN XML that carries an instance form. genNewXml loads the definition's stored
 * BPMN XML by its ID. The form is then rendered as an instForm fragment and written into the node
 * with the given ID.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.springframework.stereotype.Service;

/**
 * 流程实例表单。
 *
 */
@Service
public class InstFormBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<IForm> {

	@Override
	protected String genNewXml(String defId, String nodeId, IForm form) {
		return genNewXmlByBpmnXml(bpmDefineRepository.get(defId).getBpmnXml(), nodeId, form);
	}

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, IForm form) {
		return BpmDefineXmlUtil.buildNewXml(bpmnXml, FormBpmnNodeXmlHandler.getXml(form, "instForm"), nodeId, "instForm");
	}
}
