/*
 * Carries extension settings from an old BPMN XML into a newly generated one. Each process in the
 * new document is walked recursively; each element is looked up in the old XML by tag name and ID,
 * and any extension children it lacks are copied in.
 */
package com.lc.ibps.bpmn.core.engine.def;

import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

/**
 * 流程定义XML转换：把原BPMN XML中流程与节点的扩展设置（插件、脚本等）带到新转换的BPMN XML。
 */
@Service
public class DefXmlTransForm {

	private static final String EXTENSION_ELEMENTS = "extensionElements";

	/**
	 * 新XML中同ID同类型的流程或节点，缺少的扩展设置从原XML复制。
	 *
	 * @param oldBpmnXml
	 * @param newBpmnXml
	 * @return 新的BPMN XML
	 */
	public String transform(String oldBpmnXml, String newBpmnXml) {
		Element oldRoot = Dom4jUtil.loadXml(oldBpmnXml).getRootElement();
		Document newDoc = Dom4jUtil.loadXml(newBpmnXml);
		// Only process elements directly under the new root are walked; other top-level elements
		// are left unchanged.
		for (Element process : newDoc.getRootElement().elements("process")) {
			transform(oldRoot, process);
		}
		return newDoc.asXML();
	}

	private void transform(Element oldRoot, Element newElement) {
		String id = newElement.attributeValue("id");
		Element oldElement = BpmDefineXmlUtil.elementByID(oldRoot, newElement.getName(), id);
		Element oldExt = oldElement == null ? null : oldElement.element(EXTENSION_ELEMENTS);
		Element newExt = newElement.element(EXTENSION_ELEMENTS);
		if (oldExt != null) {
			for (Element plugin : oldExt.elements()) {
				if (newExt == null) {
					newExt = BpmDefineXmlUtil.addExtensionElements(newElement);
				}
				// Matched by qualified name, so a plugin already present in the new XML is kept:
				// with old holding a and b and new holding b, only a is added.
				if (newExt.element(plugin.getQName()) == null) {
					newExt.add(plugin.createCopy());
				}
			}
		}
		for (Element child : newElement.elements()) {
			if (child != newExt) {
				transform(oldRoot, child);
			}
		}
	}
}
