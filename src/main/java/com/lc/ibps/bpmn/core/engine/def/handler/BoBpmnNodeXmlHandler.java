/*
 * Writes a process business-object definition as a single bpm:boDefine element and passes it to
 * BpmDefineXmlUtil.buildNewXml under the element name "boDefine" for the given node. genNewXml
 * fetches the definition's stored BPMN XML by id and delegates to genNewXmlByBpmnXml.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.core.xml.element.bpm.BoSaveMode;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.springframework.stereotype.Service;

/**
 * 业务对象。
 *
 */
@Service
public class BoBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<ProcBoDefine>{

	@Override
	protected String genNewXml(String procDefineId, String nodeId,
			ProcBoDefine boDefine) {
		IBpmDefine define = bpmDefineRepository.get(procDefineId);
		String bpmnXml = define.getBpmnXml();
		return genNewXmlByBpmnXml(bpmnXml, nodeId, boDefine);
	}

	@Override
	public String genNewXmlByBpmnXml(String bpmnXml, String nodeId,
			ProcBoDefine boDefine) {
		String xml = getXml(boDefine);
		String nodeName = "boDefine";
		return BpmDefineXmlUtil.buildNewXml(bpmnXml, xml, nodeId, nodeName);
	}

	private String getXml(ProcBoDefine boDefine) {
		String xml = "";
		// A null or empty definition produces an empty fragment.
		if(BeanUtils.isEmpty(boDefine)){
			return "";
		}
		XMLBuilder builder = null;
		try {
			builder = XMLBuilder.create("bpm:boDefine");
			builder.a("xmlns:bpm","http://www.lc.com/bpm");
				// boSaveMode is the TABLE value when isSaveTable is true and the INSTANCE value
				// otherwise; the boolean isRequired and the version are written as strings, e.g.
				// "true" and "2".
				builder.a("boSaveMode", boDefine.isSaveTable() ?  BoSaveMode.TABLE.value() : BoSaveMode.INSTANCE.value())
				.a("name", boDefine.getName())
				.a("isRequired", String.valueOf(boDefine.isRequired()))
				.a("key", boDefine.getKey())
				.a("version", String.valueOf(boDefine.getVersion()));
			builder.up();
			xml = builder.asString();
		} catch (Exception e) {
			// On failure the error is logged and the empty string set at the start is returned.
			logger.error(e.getMessage(), e);
		}
		return xml;
	}


}
