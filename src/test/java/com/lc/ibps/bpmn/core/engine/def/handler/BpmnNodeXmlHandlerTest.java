package com.lc.ibps.bpmn.core.engine.def.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.api.constant.DecideType;
import com.lc.ibps.bpmn.api.constant.FollowMode;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.constant.VoteType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.define.BpmFormInit;
import com.lc.ibps.bpmn.api.model.define.FieldInitSetting;
import com.lc.ibps.bpmn.api.model.define.FormInitItem;
import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.JumpRule;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;
import com.lc.ibps.bpmn.api.model.node.ServiceNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.model.node.UserTaskNodeDefine;
import com.lc.ibps.bpmn.core.model.var.BpmVariableDefine;
import com.lc.ibps.bpmn.helper.BpmDefineSettinglBuilder;
import com.lc.ibps.bpmn.helper.BpmDefineXmlBuilder;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.model.form.DefaultExtForm;
import com.lc.ibps.bpmn.model.setting.BpmDefineSetting;
import com.lc.ibps.bpmn.plugin.core.def.JsonPluginDefine;
import com.lc.ibps.bpmn.plugin.execution.procnotify.context.ProcNotifyPluginContext;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

public class BpmnNodeXmlHandlerTest extends BaseTest {

	@Resource
	private IBpmDefineReader reader;
	@Resource
	private ButtonsBpmnNodeXmlHandler buttonsHandler;
	@Resource
	private AttributesBpmnNodeXmlHandler attributesHandler;
	@Resource
	private SignRulesBpmnNodeXmlHandler signRulesHandler;
	@Resource
	private PrivilegeBpmnNodeXmlHandler privilegeHandler;
	@Resource
	private ServiceTaskBpmnNodeXmlHandler serviceTaskHandler;
	@Resource
	private FormBpmnNodeXmlHandler formHandler;
	@Resource
	private FormInitBpmnNodeXmlHandler formInitHandler;
	@Resource
	private BoBpmnNodeXmlHandler boHandler;
	@Resource
	private GlobalFormBpmnNodeXmlHandler globalHandler;
	@Resource
	private InstFormBpmnNodeXmlHandler instHandler;
	@Resource
	private FormOpinionsBpmnNodeXmlHandler opinionsHandler;
	@Resource
	private PluginBpmnNodeXmlHandler pluginHandler;
	@Resource
	private UserScriptBpmnNodeXmlHandler userScriptHandler;
	@Resource
	private VariablesBpmnNodeXmlHandler varsHandler;
	@Resource
	private TransRulesBpmnNodeXmlHandler rulesHandler;
	@Resource
	private SubProcFormBpmnNodeXmlHandler subFormHandler;
	@Resource
	private MessageTaskBpmnNodeXmlHandler messageHandler;
	@Resource
	private ScriptTaskBpmnNodeXmlHandler scriptTaskHandler;

	@Test
	public void handlersWriteFragmentsThatReadBackAndEmptyRemoves() {
		String xml = BpmnTestUtil.read("leave.bpmn");
		xml = serviceTaskHandler.genNewXmlByBpmnXml(xml, "svc1", "{\"pluginType\":\"service\",\"url\":\"http://a\"}");
		xml = buttonsHandler.genNewXmlByBpmnXml(xml, "task2", Arrays.asList(new Button("保存", "save")));
		Attribute attr = new Attribute();
		attr.setName("notifyType");
		attr.setValue("sms");
		xml = attributesHandler.genNewXmlByBpmnXml(xml, "leave", Arrays.asList(attr));
		xml = signRulesHandler.genNewXmlByBpmnXml(xml, "sign1", new SignRule(DecideType.AGREE, VoteType.PERCENT, 60, FollowMode.WAIT));
		UserAssignRule rule = new UserAssignRule();
		rule.getMemberList().add(new UserAssignRule.Member("employee", "u9"));
		xml = privilegeHandler.genNewXmlByBpmnXml(xml, "sign1", Arrays.asList(new PrivilegeItem(PrivilegeMode.ALL, Arrays.asList(rule))));
		DefaultExtForm form = new DefaultExtForm();
		form.setKey("nf");
		form.setType(FormCategory.INNER);
		xml = formHandler.genNewXmlByBpmnXml(xml, "task2", form);

		String defId = BpmnTestUtil.store("leave", xml);
		assertEquals(1, ((ServiceNodeDefine) reader.getNode(defId, "svc1")).getBpmPluginContextList().size());
		UserTaskNodeDefine task2 = (UserTaskNodeDefine) reader.getNode(defId, "task2");
		assertEquals("save", task2.getButtonList().get(0).getAlias());
		assertEquals("nf", task2.getForm().getKey());
		assertEquals("sms", reader.<BpmProcExtendDefine>getBpmProcDefine(defId).getBpmProcExtendDefine().getExtendAttributes().getNotifyType());
		SignNodeDefine sign = (SignNodeDefine) reader.getNode(defId, "sign1");
		assertEquals(60, sign.getSignRule().getVoteAmount());
		assertEquals("u9", sign.getPrivilegeList().get(0).getUserRuleList().get(0).getMemberList().get(0).getId());

		String removed = buttonsHandler.genNewXmlByBpmnXml(xml, "task2", new ArrayList<Button>());
		assertFalse(removed.contains("alias=\"save\""));
		assertFalse(privilegeHandler.genNewXmlByBpmnXml(xml, "sign1", Collections.<PrivilegeItem>emptyList()).contains("privilege"));

		attr.setValue("wechat");
		attributesHandler.saveBpmnNodeXml(defId, Arrays.asList(attr));
		assertEquals("wechat", reader.<BpmProcExtendDefine>getBpmProcDefine(defId).getBpmProcExtendDefine().getExtendAttributes().getNotifyType());

		FieldInitSetting field = new FieldInitSetting();
		field.setFieldName("days");
		field.setSetting("return 1");
		FormInitItem item = new FormInitItem();
		item.getShowFieldsSetting().add(field);
		item.getSaveFieldsSetting().add(field);
		BpmFormInit formInit = new BpmFormInit();
		formInit.getFormInitItemMap().put("task2", item);
		formInitHandler.saveBpmnNodeXml(defId, formInit);
		item = ((UserTaskNodeDefine) reader.getNode(defId, "task2")).getFormInitItemList().get(0);
		for (FieldInitSetting read : Arrays.asList(item.getShowFieldsSetting().get(0), item.getSaveFieldsSetting().get(0))) {
			assertEquals("days", read.getFieldName());
			assertEquals("return 1", read.getSetting());
		}
	}

	@Test
	public void buildNodeXmlFromSettingsJson() {
		String json = "{\"global\":{\"id\":\"leave\"},\"nodes\":[{\"id\":\"task2\",\"nodeType\":\"userTask\","
				+ "\"users\":[{\"name\":\"r\",\"members\":[{\"type\":\"role\",\"id\":\"R1\"}]}],\"buttons\":[{\"name\":\"b\",\"alias\":\"bb\"}]},"
				+ "{\"id\":\"gw1\",\"nodeType\":\"exclusiveGateway\",\"conditions\":{\"sign1\":\"${days>5}\"}},"
				+ "{\"id\":\"sign1\",\"nodeType\":\"signTask\",\"signRule\":{\"decideType\":\"agree\",\"voteType\":\"amount\",\"voteAmount\":2,\"followMode\":\"complete\"}}]}";
		BpmDefineSetting setting = BpmDefineSettinglBuilder.build(json);
		String xml = BpmDefineXmlBuilder.buildNodeXml(setting, BpmDefineXmlBuilder.buildGlobalXml(setting, BpmnTestUtil.read("leave.bpmn")));
		String defId = BpmnTestUtil.store("leave", xml);
		UserTaskNodeDefine task2 = (UserTaskNodeDefine) reader.getNode(defId, "task2");
		assertEquals("bb", task2.getButtonList().get(0).getAlias());
		UserAssignPluginDefine users = (UserAssignPluginDefine) task2.getBpmPluginContextList().get(0).getBpmPluginDefine();
		assertEquals("R1", users.getRuleList().get(0).getMemberList().get(0).getId());
		assertTrue(((SignNodeDefine) reader.getNode(defId, "sign1")).getSignRule().getVoteAmount() == 2);
		BaseNodeDefine gw = (BaseNodeDefine) reader.getNode(defId, "gw1");
		assertEquals("days>5", gw.getConditions().get("sign1"));
		assertFalse(gw.getConditions().containsKey("pg1"));
	}

	@Test
	public void processAndTaskHandlersWriteAndEmptyRemoves() {
		ProcBoDefine bo = new ProcBoDefine();
		bo.setKey("bo2");
		DefaultExtForm form = new DefaultExtForm();
		form.setKey("f2");
		ProcNotifyPluginContext notify = new ProcNotifyPluginContext();
		notify.parse("{\"end\":\"sms\"}");
		BpmVariableDefine var = new BpmVariableDefine();
		var.setKey("v2");
		var.setDataType("string");
		var.setDefaultVal("x");
		BpmVariableDefine noDefault = new BpmVariableDefine();
		noDefault.setKey("v3");
		noDefault.setDataType("number");
		String xml = BpmnTestUtil.read("leave.bpmn");
		for (boolean set : new boolean[] { true, false }) {
			xml = boHandler.genNewXmlByBpmnXml(xml, "leave", set ? bo : null);
			xml = globalHandler.genNewXmlByBpmnXml(xml, "leave", set ? form : null);
			xml = instHandler.genNewXmlByBpmnXml(xml, "leave", set ? form : null);
			xml = opinionsHandler.genNewXmlByBpmnXml(xml, "leave", set ? Arrays.asList(new ProcFormOpinion("o", "n2", true)) : null);
			xml = pluginHandler.genNewXmlByBpmnXml(xml, "leave", set ? Arrays.asList(notify) : null);
			xml = userScriptHandler.genNewXmlByBpmnXml(xml, "task1", new UserScript(ScriptType.START, set ? "s" : ""));
			xml = varsHandler.genNewXmlByBpmnXml(xml, "task1", set ? Arrays.asList(var, noDefault) : null);
			xml = rulesHandler.genNewXmlByBpmnXml(xml, "task1", set ? Arrays.asList(new JumpRule("j", "true", "task2")) : null);
			xml = subFormHandler.genNewXmlByBpmnXml(xml, "task1", set ? Arrays.asList(form) : null);
			String defId = BpmnTestUtil.store("leave", xml);
			BpmProcExtendDefine ext = reader.<BpmProcExtendDefine>getBpmProcDefine(defId).getBpmProcExtendDefine();
			UserTaskNodeDefine task1 = (UserTaskNodeDefine) reader.getNode(defId, "task1");
			if (!set) {
				assertEquals("[null, null, null, [], [], [], [], [], []]", Arrays.asList(ext.getBoDefine(), ext.getGlobalForm(), ext.getInstForm(), ext.getFormOpinionList(),
						ext.getBpmPluginContextList(), task1.getUserScriptList(), task1.getVarList(), task1.getJumpRuleList(), task1.getSubProcFormList()).toString());
				break;
			}
			assertEquals("bo2", ext.getBoDefine().getKey());
			assertEquals("f2f2f2", ext.getGlobalForm().getKey() + ext.getInstForm().getKey() + task1.getSubProcFormList().get(0).getKey());
			assertEquals("n2", ext.getFormOpinionList().get(0).getNodeId());
			assertEquals("{\"end\":\"sms\"}", ((JsonPluginDefine) ext.getBpmPluginContextList().get(0).getBpmPluginDefine()).getJson());
			assertEquals("s", task1.getUserScriptList().get(0).getContent());
			assertEquals("v2", task1.getVarList().get(0).getKey());
			assertEquals("v3", task1.getVarList().get(1).getKey());
			assertEquals("task2", task1.getJumpRuleList().get(0).getTargetNode());
		}
		String json = "{\"pluginType\":\"service\"}";
		xml = scriptTaskHandler.genNewXmlByBpmnXml(messageHandler.genNewXmlByBpmnXml(xml, "end1", json), "start1", json);
		for (String id : new String[] { "start1", "end1" }) {
			assertNotNull(BpmDefineXmlUtil.selectSingleElement(xml, "*[id='" + id + "']/extensionElements/plugins/service"));
		}
		assertEquals(xml, scriptTaskHandler.genNewXmlByBpmnXml(messageHandler.genNewXmlByBpmnXml(xml, "end1", "{}"), "start1", "{}"));
	}
}
