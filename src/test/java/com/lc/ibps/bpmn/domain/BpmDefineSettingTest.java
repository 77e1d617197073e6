/*
 * Saves a settings JSON for a deployed definition and reads it back through the reader, the stored
 * record and the engine. The test checks the global form, the notifyType attribute, the
 * description and task1's button, plus counts "1/1/1" and one form-rights row.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.*;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.UserTaskNodeDefine;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.stub.engine.StubNatProDefineService;
import com.lc.ibps.form.stub.StubFormRightsMgrService;

public class BpmDefineSettingTest extends BaseTest {

	@Resource
	private BpmDefineRepository repository;
	@Resource
	private IBpmDefineReader reader;
	@Resource
	private StubFormRightsMgrService formRights;
	@Resource
	private StubNatProDefineService engine;

	@Test
	public void saveSettingWritesXmlAndStoresNodeData() {
		String key = BpmnTestUtil.key();
		String defId = DefineData.deploy(key, "leave.bpmn").getDefId();
		// Written with single quotes, then turned into JSON by swapping quotes and putting the
		// real key in place of K and the definition id in place of D; the replace targets include
		// the quotes, so only whole values change.
		String json = ("{'global':{'id':'K','globalForm':{'type':'inner','key':'f2','name':'表单',"
				+ "'editFormRights':{'flowKey':'K','nodeId':null,'rightsScope':'flow'}},"
				+ "'attributes':[{'name':'notifyType','value':'sms'},{'name':'description','value':'说明'}]},"
				+ "'nodes':[{'id':'task1','nodeType':'userTask','buttons':[{'name':'提交','alias':'submit'}],"
				+ "'reminders':[{'procDefId':'D','nodeId':'task1','relNodeId':'start1'}],"
				+ "'trigerFlows':[{'defId':'D','nodeId':'task1','action':'submit','trigerFlowKey':'sub',"
				+ "'bpmTrigerParamPoList':[{'srcAttr':'a','destAttr':'b'}]}]}]}")
				.replace('\'', '"').replace("\"K\"", "\"" + key + "\"").replace("\"D\"", "\"" + defId + "\"");
		repository.newInstance().saveSetting(defId, json);

		BpmProcExtendDefine ext = reader.<BpmProcExtendDefine>getBpmProcDefine(defId).getBpmProcExtendDefine();
		assertEquals("f2", ext.getGlobalForm().getKey());
		assertEquals("sms", ext.getExtendAttributes().getNotifyType());
		assertEquals("submit", ((UserTaskNodeDefine) reader.getNode(defId, "task1")).getButtonList().get(0).getAlias());
		BpmDefinePo read = repository.get(defId);
		// The description attribute ends up in the record's desc field.
		assertEquals("说明", read.getDesc());
		// The engine copy matches the stored XML, so saving settings also updates the deployed
		// text.
		assertEquals(read.getBpmnXml(), engine.getDefXml(read.getBpmnDeployId()));

		assertEquals("1/1/1", DefineData.counts(defId));
		assertEquals(1, formRights.findByFlowKey(key).size());
	}
}
