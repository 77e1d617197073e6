/*
 * Serializes a node's buttons into a bpm:buttons element, one bpm:button child per button, and
 * passes it to BpmDefineXmlUtil.buildNewXml under the element name "buttons". genNewXml loads the
 * stored BPMN XML by definition id and delegates to genNewXmlByBpmnXml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 按钮。
 *
 */
@Service
public class ButtonsBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<Button>>{

	@Override
	protected String genNewXml(String defId, String nodeId, List<Button> buttons) {
		IBpmDefine def = bpmDefineRepository.get(defId);
		String bpmnXml = def.getBpmnXml();
		return genNewXmlByBpmnXml(bpmnXml, nodeId, buttons);
	}

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, List<Button> buttons) {
		String xml = getXml(buttons);
		String nodeName = "buttons";
		String rtnXml = BpmDefineXmlUtil.buildNewXml(bpmnXml, xml, nodeId, nodeName);
		return rtnXml;
	}
	
	private String getXml(List<Button> buttons) {
		String xml = "";
		// A null or empty list yields an empty fragment.
		if(BeanUtils.isEmpty(buttons)){
			return xml;
		}
		try {
			XMLBuilder builder = XMLBuilder.create("bpm:buttons");
			builder.a("xmlns:bpm","http://www.lc.com/bpm");
			XMLBuilder build = null;
			Button btn = null;
			int size = buttons.size();
			for (int i = 0; i < size; i++) {
				btn = buttons.get(i);
				// Each button becomes a new child of the bpm:buttons root; name and alias are
				// always written, code only when it is non-empty.
				build = builder.e("bpm:button");
				build.a("name", btn.getName())
						.a("alias", btn.getAlias());
						if(BeanUtils.isNotEmpty(btn.getCode())) {
							build.a("code",btn.getCode());
						}
						if(BeanUtils.isNotEmpty(btn.getBeforeScript())) {
							// Scripts go into child elements as CDATA, so script text with markup
							// characters needs no escaping; an empty script leaves its element
							// out.
							build.e("bpm:beforeScript").d(btn.getBeforeScript());
						}
				
						if(BeanUtils.isNotEmpty(btn.getAfterScript())) {
						build.e("bpm:afterScript").d(btn.getAfterScript());
				}
				
				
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
