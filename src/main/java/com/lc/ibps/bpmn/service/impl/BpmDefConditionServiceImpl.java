/*
 * Rewrites the branch conditions on one node's outgoing flows in a BPMN XML string. Flows are
 * matched by sourceRef among the node's sibling sequenceFlow elements, stripped of old
 * conditionExpression children and given new ones from conditionMap keyed by targetRef. The
 * document is then reserialised.
 */
package com.lc.ibps.bpmn.service.impl;

import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.service.BpmDefConditionService;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

/**
 * 流程定义分支条件服务实现：条件写为连线的conditionExpression（tFormalExpression）。
 */
@Service
public class BpmDefConditionServiceImpl implements BpmDefConditionService {

	private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	@Override
	public String saveConditionByXml(String bpmnXml, String nodeId, Map<String, String> conditionMap) {
		Document doc = Dom4jUtil.loadXml(bpmnXml);
		Element node = BpmDefineXmlUtil.elementByID(doc.getRootElement(), "*", nodeId);
		if (node == null) {
			return bpmnXml;
		}
		for (Element flow : node.getParent().elements("sequenceFlow")) {
			if (!nodeId.equals(flow.attributeValue("sourceRef"))) {
				continue;
			}
			for (Element old : flow.elements("conditionExpression")) {
				flow.remove(old);
			}
			// Old conditions are already removed at this point, so a flow whose target has no
			// non-blank entry, or any flow when conditionMap is null, ends with no condition.
			String condition = conditionMap == null ? null : conditionMap.get(flow.attributeValue("targetRef"));
			if (StringUtil.isBlank(condition)) {
				continue;
			}
			String prefix = flow.getNamespacePrefix();
			Element expression = flow.addElement(QName.get("conditionExpression", flow.getNamespace()));
			// The type attribute follows the flow's own prefix: with prefix bpmn2 it reads
			// bpmn2:tFormalExpression, and with no prefix just tFormalExpression.
			expression.addAttribute(QName.get("type", "xsi", XSI_NS), StringUtil.isEmpty(prefix) ? "tFormalExpression" : prefix + ":tFormalExpression");
			expression.addCDATA(condition);
		}
		return doc.asXML();
	}
}
