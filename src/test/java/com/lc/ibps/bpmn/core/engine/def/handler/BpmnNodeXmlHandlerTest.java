package com.lc.ibps.bpmn.core.engine.def.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.lc.ibps.bpmn.api.constant.VoteType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.ServiceNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.model.node.UserTaskNodeDefine;
import com.lc.ibps.bpmn.helper.BpmDefineSettinglBuilder;
import com.lc.ibps.bpmn.helper.BpmDefineXmlBuilder;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.model.form.DefaultExtForm;
import com.lc.ibps.bpmn.model.setting.BpmDefineSetting;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;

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
	}

	@Test
	public void buildNodeXmlFromSettingsJson() {
		String json = "{\"global\":{\"id\":\"leave\"},\"nodes\":[{\"id\":\"task2\",\"nodeType\":\"userTask\","
				+ "\"users\":[{\"name\":\"r\",\"members\":[{\"type\":\"role\",\"id\":\"R1\"}]}],\"buttons\":[{\"name\":\"b\",\"alias\":\"bb\"}]},"
				+ "{\"id\":\"sign1\",\"nodeType\":\"signTask\",\"signRule\":{\"decideType\":\"agree\",\"voteType\":\"amount\",\"voteAmount\":2,\"followMode\":\"complete\"}}]}";
		BpmDefineSetting setting = BpmDefineSettinglBuilder.build(json);
		String xml = BpmDefineXmlBuilder.buildNodeXml(setting, BpmDefineXmlBuilder.buildGlobalXml(setting, BpmnTestUtil.read("leave.bpmn")));
		String defId = BpmnTestUtil.store("leave", xml);
		UserTaskNodeDefine task2 = (UserTaskNodeDefine) reader.getNode(defId, "task2");
		assertEquals("bb", task2.getButtonList().get(0).getAlias());
		UserAssignPluginDefine users = (UserAssignPluginDefine) task2.getBpmPluginContextList().get(0).getBpmPluginDefine();
		assertEquals("R1", users.getRuleList().get(0).getMemberList().get(0).getId());
		assertTrue(((SignNodeDefine) reader.getNode(defId, "sign1")).getSignRule().getVoteAmount() == 2);
	}
}
