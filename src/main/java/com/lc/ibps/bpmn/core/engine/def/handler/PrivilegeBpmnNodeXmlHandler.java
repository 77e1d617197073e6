/*
 * Writes a node's privilege items as a bpm:privilege element and places it under the node's
 * extensionElements/signSetting through BpmDefineXmlUtil.buildNewXmlByXPath. Each item becomes a
 * bpm:item with its mode key and a bpm:members child that UserAssignRuleParser.handXmlBulider
 * fills from the item's user rules. genNewXml loads the stored BPMN XML by definition id and
 * delegates.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleParser;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 权限。
 */
@Service
public class PrivilegeBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<PrivilegeItem>>{
	
	@Override
	protected String genNewXml(String defId, String nodeId, List<PrivilegeItem> privilegeList) {
		IBpmDefine def = bpmDefineRepository.get(defId);
		String bpmnXml = def.getBpmnXml();
		return genNewXmlByBpmnXml(bpmnXml, nodeId, privilegeList);
	}

	@SuppressWarnings("deprecation")
	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, List<PrivilegeItem> privilegeList) {
		String xml = getXml(privilegeList);
		// For node task1 the container path is *[id='task1']/extensionElements/signSetting and the
		// item path appends /privilege.
		String xPath = new StringBuilder("*[id='").append(nodeId)
			.append("']/extensionElements/signSetting").toString();
		String xPathItem =new StringBuilder("*[id='")
				.append(nodeId).append("']/extensionElements/signSetting/privilege").toString();
		
		String rtnXml = BpmDefineXmlUtil.buildNewXmlByXPath(bpmnXml, xml, xPath, xPathItem);
		return rtnXml;
	}
	
	private String getXml(List<PrivilegeItem> privilegeList){
		XMLBuilder xmlBuilder = null;
		try {
			xmlBuilder = XMLBuilder.create("bpm:privilege").a("xmlns:bpm","http://www.lc.com/bpm");
			// A null or empty list returns an empty fragment before any item is built.
			if(BeanUtils.isEmpty(privilegeList)){
				return "";
			}
			int size = privilegeList.size();
			for(int i =0;i<size;i++){
				PrivilegeItem item =  privilegeList.get(i);
				xmlBuilder = xmlBuilder.e("bpm:item")
						.a("mode",item.getPrivilegeMode().getKey())
						.e("bpm:members");
						UserAssignRuleParser.handXmlBulider(xmlBuilder,item.getUserRuleList());
						// The two up() calls climb from bpm:members past bpm:item back to
						// bpm:privilege, so the next item is added as a sibling rather than
						// nested.
						xmlBuilder = xmlBuilder.up().up();
			}
			String xml = xmlBuilder.asString();
			return xml;
		} catch (Exception e) {
			// Errors are logged and an empty string is returned.
			logger.error(e.getMessage(), e);
		}
		
		return "";
	}

}
