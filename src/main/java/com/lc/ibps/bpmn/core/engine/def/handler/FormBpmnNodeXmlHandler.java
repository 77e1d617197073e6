/*
 * Writes a node's form setting into BPMN XML as a form element, either reading the stored XML by
 * definition ID or working on XML passed in.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.dom4j.Element;
import org.dom4j.QName;
import org.springframework.stereotype.Service;

/**
 * 节点表单。
 *
 */
@Service
public class FormBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<IExtForm> {

	@Override
	protected String genNewXml(String defId, String nodeId, IExtForm form) {
		return genNewXmlByBpmnXml(bpmDefineRepository.get(defId).getBpmnXml(), nodeId, form);
	}

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, IExtForm form) {
		return BpmDefineXmlUtil.buildNewXml(bpmnXml, getXml(form, "form"), nodeId, "form");
	}

	/**
	 * 表单转成名为bpm:name的元素，表单为空时为空串。
	 */
	static String getXml(IForm form, String name) {
		// An empty form gives an empty string as the fragment.
		if (BeanUtils.isEmpty(form)) {
			return "";
		}
		Element el = Dom4jUtil.loadXml(BpmDefineXmlUtil.buildFormXml(form)).getRootElement();
		// Renames the root built from the form to the given name while keeping its namespace, so
		// one builder serves both form and globalForm.
		el.setQName(QName.get(name, el.getNamespace()));
		return el.asXML();
	}
}
