/*
 * Serializes a node's name/value attributes into a bpm:attributes fragment and passes it, with the
 * node id and the element name "attributes", to BpmDefineXmlUtil.buildNewXml. genNewXml reads the
 * stored BPMN XML of the definition found by id, while genNewXmlByBpmnXml takes the BPMN XML from
 * the caller; both use getXml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 操作：属性。
 *
 */
@Service
public class AttributesBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<Attribute>> {

	@Override
	protected String genNewXml(String defId, String nodeId, List<Attribute> list) {
		String xml = getXml(list);
		IBpmDefine def = bpmDefineRepository.get(defId);
		String bpmnXml = def.getBpmnXml();
		String nodeName = "attributes";
		String rtnXml = BpmDefineXmlUtil.buildNewXml(bpmnXml, xml, nodeId, nodeName);
		return rtnXml;
	}

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, List<Attribute> list) {
		String xml = getXml(list);
		String nodeName = "attributes";
		String rtnXml = BpmDefineXmlUtil.buildNewXml(bpmnXml, xml, nodeId, nodeName);
		return rtnXml;
	}

	private String getXml(List<Attribute> attrList) {
		// A null or empty list yields an empty fragment, so no wrapper element is written.
		if(BeanUtils.isEmpty(attrList)){
			return "";
		}

		StringBuffer attributeBuilder = new StringBuffer();

		try {
			// The wrapper is appended as raw text so each attribute, built as its own small
			// XMLBuilder document, can be concatenated inside it; two attributes give the wrapper
			// holding two bpm:attribute elements.
			attributeBuilder.append("<bpm:attributes xmlns:bpm=\"http://www.lc.com/bpm\">");

			Attribute attr = null;
			XMLBuilder xmlBuilder = null;
			int size = attrList.size();
			for (int i = 0; i < size; i++) {
				attr = attrList.get(i);
				xmlBuilder = XMLBuilder.create("bpm:attribute");
				xmlBuilder.a("name", attr.getName()).up();
				xmlBuilder.a("value", attr.getValue()).up();
				attributeBuilder.append(xmlBuilder.asString());
			}
			attributeBuilder.append("</bpm:attributes>");
		} catch (Exception e) {
			// On an exception the error is logged and whatever text was appended so far is
			// returned.
			logger.error(e.getMessage(), e);
		}
		return attributeBuilder.toString();
	}

}
