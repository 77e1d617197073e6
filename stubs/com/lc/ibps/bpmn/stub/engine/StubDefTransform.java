// Stand-in for the process engine: its converter from designer XML (already BPMN 2.0) to engine XML.
package com.lc.ibps.bpmn.stub.engine;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.lc.ibps.bpmn.api.nat.def.DefTransform;

/**
 * 设计XML转换：流程ID和名称改为defKey和name。
 */
public class StubDefTransform implements DefTransform {

	@Override
	public String convert(String defKey, String name, String defXml) {
		// 设计XML的默认命名空间被改写为xns，引擎XML恢复为xmlns
		Document doc = parse(defXml.replace(" xns=\"", " xmlns=\""));
		Element process = process(doc);
		process.addAttribute("id", defKey);
		process.addAttribute("name", name);
		return doc.asXML();
	}

	static Document parse(String xml) {
		try {
			return DocumentHelper.parseText(xml);
		} catch (DocumentException e) {
			throw new IllegalArgumentException("流程定义XML格式错误：" + e.getMessage(), e);
		}
	}

	/**
	 * 取得definitions下的process元素。
	 */
	static Element process(Document doc) {
		for (Element el : doc.getRootElement().elements()) {
			if ("process".equals(el.getName())) {
				return el;
			}
		}
		throw new IllegalArgumentException("流程定义XML中没有process元素！");
	}
}
