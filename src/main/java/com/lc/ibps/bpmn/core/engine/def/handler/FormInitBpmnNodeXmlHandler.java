/*
 * Rewrites the form-initialization settings of every node of a process definition in one pass.
 * genNewXml loads the stored BPMN XML into a dom4j document; for each node of the definition it
 * renders that node's FormInitItem from the BpmFormInit map, makes sure the node has
 * extensionElements/formInitSetting, and hands the fragment and two XPath expressions to
 * BpmDefineXmlUtil.handleNewXmlDomByXPath. The whole root is then serialized. genNewXmlByBpmnXml
 * returns the XML it is given unchanged.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.bpmn.api.model.define.BpmFormInit;
import com.lc.ibps.bpmn.api.model.define.FieldInitSetting;
import com.lc.ibps.bpmn.api.model.define.FormInitItem;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.stereotype.Service;

/**
 * XML:表单初始数据。
 *
 */
@Service
public class FormInitBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<BpmFormInit> {
	
	@Override
	protected String genNewXml(String defId, String node, BpmFormInit formInit) {
		IBpmDefine def = bpmDefineRepository.get(defId);
		String bpmnXml = def.getBpmnXml();
		Element root = updateRoot(defId,formInit,bpmnXml);
		return root.asXML();
	}

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, BpmFormInit formInit) {
		return bpmnXml;
	}

	/**
	 * 更新root。
	 *
	 * @param defId
	 * @param formInit
	 * @param bpmnXml
	 * @return
	 */
	private Element updateRoot(String defId,BpmFormInit formInit,String bpmnXml){
		// Only nodes returned by getNodeList for this definition id are visited.
		List<IBpmNodeDefine> list = super.getNodeList(defId);

		Map<String,FormInitItem> map = formInit.getFormInitItemMap();

		Document doc = Dom4jUtil.loadXml(bpmnXml);
		Element root = doc.getRootElement();
		for (IBpmNodeDefine nodeDef : list) {
			String nodeId = nodeDef.getNodeId();
			boolean isContain = map.containsKey(nodeId);
			String xml = "";
			// A node without an entry in the map keeps xml as the empty string and is still passed
			// to handleNewXmlDomByXPath.
			if(isContain){
				xml = getFormInitXml(map.get(nodeId));
			}
			Element elGrandParent = BpmDefineXmlUtil.elementByID(root, "*", nodeId);
			// Nodes whose element cannot be found by id in the document are skipped.
			if (elGrandParent == null) {
				continue;
			}
			String extElName = "extensionElements";
			Element elParent = elGrandParent.element(extElName);
			if (elParent == null) {
				elParent = elGrandParent.addElement(extElName);
			}

			// The formInitSetting container is created only when missing, parsed from a namespaced
			// string so it carries the bpm prefix.
			if (elParent.element("formInitSetting") == null) {
				String propxml = "<bpm:formInitSetting xmlns:bpm=\"http://www.lc.com/bpm\" />";
				Document tempDoc = Dom4jUtil.loadXml(propxml);
				elParent.add(tempDoc.getRootElement());
			}
			//path
			String xPath = new StringBuilder("*[id='").append(nodeId).append("']/extensionElements/formInitSetting").toString();
			// The item path matches an initItem by the BpmFormInit's parentDefKey; node task1 with
			// key p1 gives
			// *[id='task1']/extensionElements/formInitSetting/initItem[parentDefKey='p1'].
			String xPathItem = new StringBuilder("*[id='").append(nodeId).append("']/extensionElements/formInitSetting/initItem[parentDefKey='")
					.append(formInit.getParentDefKey())
					.append("']").toString();
			
			BpmDefineXmlUtil.handleNewXmlDomByXPath(root, xml, xPath, xPathItem);
		}
		return root;
	}
	
	private String getFormInitXml(FormInitItem formInitItem){
		List<FieldInitSetting> showFieldsSettings = formInitItem.getShowFieldsSetting();
		List<FieldInitSetting> saveFieldsSettings = formInitItem.getSaveFieldsSetting();
		// An item with neither show nor save settings renders as an empty string.
		if(BeanUtils.isEmpty(showFieldsSettings) && BeanUtils.isEmpty(saveFieldsSettings)){
			return "";
		}
		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("bpm:initItem")
					.a("xmlns:bpm","http://www.lc.com/bpm")
					.a("parentDefKey",formInitItem.getParentDefKey());
			if(BeanUtils.isNotEmpty(showFieldsSettings)){
				// xmlBuilder moves into bpm:prevSetting for the loop and back up to bpm:initItem
				// afterwards, so bpm:saveSetting is added as its sibling rather than inside it.
				xmlBuilder = xmlBuilder.e("bpm:prevSetting");
				int size = showFieldsSettings.size();
				for(int i =0;i<size;i++){
					FieldInitSetting setting = showFieldsSettings.get(i);
					XMLBuilder fieldSetting = xmlBuilder.e("bpm:fieldSetting");
					
					fieldSetting.a("fieldName",setting.getFieldName())
					.a("fieldDesc",setting.getFieldDesc())
					.a("boDefCode",setting.getBoDefCode())
					.a("sourceType",setting.getSourceType())
					.up();
						
					// Each field's setting text goes into a CDATA bpm:setting child of its
					// bpm:fieldSetting.
					fieldSetting.e("bpm:setting").d(setting.getSetting()).up();
						
				}
				xmlBuilder = xmlBuilder.up();
			}
			if(BeanUtils.isNotEmpty(saveFieldsSettings)){
				xmlBuilder = xmlBuilder.e("bpm:saveSetting");
				int size = saveFieldsSettings.size();
				for(int i =0;i<size;i++){
					FieldInitSetting setting = saveFieldsSettings.get(i);
					XMLBuilder fieldSetting = xmlBuilder.e("bpm:fieldSetting");
					
					fieldSetting.a("fieldName",setting.getFieldName())
					.a("fieldDesc",setting.getFieldDesc())
					.a("boDefCode",setting.getBoDefCode())
					.a("sourceType",setting.getSourceType())
					.up();
						
						fieldSetting.e("bpm:setting").d(setting.getSetting()).up();
				}
			}
			return xmlBuilder.asString();
		} catch (Exception e) {
			// Errors are logged and the item renders as an empty string.
			logger.error(e.getMessage(), e);
			return "";
		}
	}
}
