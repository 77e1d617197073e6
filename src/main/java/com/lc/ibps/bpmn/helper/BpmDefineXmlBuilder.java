/*
 * Builds a BPMN process definition XML by applying user settings to an existing XML string, one
 * setting at a time. Each builder method fetches a handler from the application context through
 * AppUtil.getBean and passes it the current XML, the node id and one piece of configuration. The
 * handler's returned XML is fed into the next step. Global settings go through buildGlobalXml, and
 * per-node settings go through buildNodeXml, which chooses a builder by node type. User and sign
 * tasks collect plugin contexts in a shared list before writing them in one plugin step.
 */
package com.lc.ibps.bpmn.helper;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.BpmFormInit;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.IJumpRule;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.service.BpmDefConditionService;
import com.lc.ibps.bpmn.core.engine.def.handler.AbstractBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.AttributesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.BoBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.ButtonsBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.FormBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.FormInitBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.FormOpinionsBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.GlobalFormBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.InstFormBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.MessageTaskBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.PluginBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.PrivilegeBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.ScriptTaskBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.ServiceTaskBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.SignRulesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.SubProcFormBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.TransRulesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.UserScriptBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.VariablesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.model.setting.BpmDefineGlobal;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.model.setting.BpmDefineSetting;
import com.lc.ibps.bpmn.plugin.execution.procnotify.context.ProcNotifyPluginContext;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 描述：流程定义XML构建类
 * </pre>
 */
public class BpmDefineXmlBuilder {

	/**
	 * 构建全局设置XML
	 * 
	 * @param bpmDefineSetting
	 * @param defXml
	 * @return
	 */
	public static String buildGlobalXml(BpmDefineSetting bpmDefineSetting, String defXml) {
		// The global section has no BPMN node of its own, so the global id is passed as the node
		// id that every handler uses to place its output.
		BpmDefineGlobal global = bpmDefineSetting.getGlobal();
		return buildGlobalXml(global.getId(), defXml, global);
	}

	/**
	 * 构建流程节点XML
	 * 
	 * @param bpmDefineSetting
	 * @param defXml
	 * @return
	 */
	public static String buildNodeXml(BpmDefineSetting bpmDefineSetting, String defXml) {
		List<BpmDefineNode> nodes = bpmDefineSetting.getNodes();
		// With a null or empty node list, the input XML is returned untouched and no handler is
		// looked up.
		if (BeanUtils.isEmpty(nodes)) {
			return defXml;
		}

		// Nodes are applied in list order, and each builder receives the XML already changed by
		// the nodes before it. A node type with no case here falls to default and leaves the XML
		// as it was.
		for (BpmDefineNode bpmDefineNode : nodes) {
			String nodeType = bpmDefineNode.getNodeType();
			String nodeId = bpmDefineNode.getId();
			// Switching on an enum reference throws NullPointerException if NodeType.get yields
			// null for an unrecognised type string.
			NodeType eNodeType = NodeType.get(nodeType);
			switch (eNodeType) {
			case START:
				defXml = buildStartNodeXml(nodeId, defXml, bpmDefineNode);
				break;
			case END:
				defXml = buildEndNodeXml(nodeId, defXml, bpmDefineNode);
				break;

			case SIGNTASK:
				defXml = buildSignTaskXml(nodeId, defXml, bpmDefineNode);
				break;
			case USERTASK:
				defXml = buildUserTaskXml(nodeId, defXml, bpmDefineNode);
				break;
			case EXCLUSIVEGATEWAY:
				defXml = buildExclusiveGatewayXml(nodeId, defXml, bpmDefineNode);
				break;
			case INCLUSIVEGATEWAY:
				defXml = buildInclusiveGatewayXml(nodeId, defXml, bpmDefineNode);
				break;
			case SERVICETASK:
				defXml = buildServiceTaskXml(nodeId, defXml, bpmDefineNode);
				break;
			case SCRIPTTASK:
				defXml = buildScriptTaskXml(nodeId, defXml, bpmDefineNode);
				break;
			case RECEIVETASK:
				defXml = buildReceiveTask(nodeId, defXml, bpmDefineNode);
				break;
			case SENDTASK:
				defXml = buildSendTask(nodeId, defXml, bpmDefineNode);
				break;
			case CALLACTIVITY:
				buildCallActivity(nodeId, defXml, bpmDefineNode);
				break;
			default:
				break;
			}
		}

		return defXml;
	}

	/**
	 * Returns the given XML as it is, without consulting the node settings.
	 */
	private static String buildCallActivity(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		return defXml;
	}

	private static String buildReceiveTask(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		// Receive tasks are configured only from the node's plugin JSON, which is handed to the
		// shared message-task handler.
		MessageTaskBpmnNodeXmlHandler handler = AppUtil.getBean(MessageTaskBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, bpmDefineNode.getPluginJson());
		return defXml;
	}

	private static String buildSendTask(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		// Send tasks use the same message-task handler and input as receive tasks, so both node
		// types produce XML the same way.
		MessageTaskBpmnNodeXmlHandler handler = AppUtil.getBean(MessageTaskBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, bpmDefineNode.getPluginJson());
		return defXml;
	}

	private static String buildScriptTaskXml(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		// Only the plugin JSON of the node is used; forms, buttons and scripts of a script task
		// are not written here.
		ScriptTaskBpmnNodeXmlHandler handler = AppUtil.getBean(ScriptTaskBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, bpmDefineNode.getPluginJson());
		return defXml;
	}

	private static String buildServiceTaskXml(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		ServiceTaskBpmnNodeXmlHandler handler = AppUtil.getBean(ServiceTaskBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, bpmDefineNode.getPluginJson());
		return defXml;
	}

	private static String buildInclusiveGatewayXml(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		// Gateway conditions are a map handed whole to the condition service, which writes them
		// for this gateway id. The exclusive gateway below follows the same path.
		Map<String, String> conditionMap = bpmDefineNode.getConditions();
		defXml = buildConditionXml(nodeId, defXml, conditionMap);
		return defXml;
	}

	private static String buildExclusiveGatewayXml(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		Map<String, String> conditionMap = bpmDefineNode.getConditions();
		defXml = buildConditionXml(nodeId, defXml, conditionMap);
		return defXml;
	}

	private static String buildSignTaskXml(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		// A fresh list collects the plugin contexts made by the user-task steps, so that all of
		// them are written in a single plugin pass.
		List<IBpmPluginContext> plugins = new ArrayList<IBpmPluginContext>();
		defXml = buildUserTaskXml(nodeId, defXml, bpmDefineNode, plugins);
		defXml = buildPluginXml(nodeId, defXml, plugins);
		
		// The sign rule and privileges are applied after the shared user-task settings and
		// plugins, so they act on XML that already holds those parts.
		SignRule signRule = bpmDefineNode.getSignRule();
		defXml = buildSignRuleXml(nodeId, defXml, signRule);
		
		List<PrivilegeItem> privileges = bpmDefineNode.getPrivileges();
		defXml = buildPrivilegeXml(nodeId, defXml, privileges);
		return defXml;
	}

	private static String buildUserTaskXml(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		// Plugins must be written after the four-argument overload returns, because only then does
		// the list hold both contexts it adds.
		List<IBpmPluginContext> plugins = new ArrayList<IBpmPluginContext>();
		defXml = buildUserTaskXml(nodeId, defXml, bpmDefineNode, plugins);
		defXml = buildPluginXml(nodeId, defXml, plugins);
		return defXml;
	}

	/**
	 * The caller owns the plugin list and must write it afterwards. This method only appends
	 * contexts to it and writes forms, scripts, buttons, jump rules and attributes.
	 */
	public static String buildUserTaskXml(String nodeId, String defXml, BpmDefineNode bpmDefineNode, List<IBpmPluginContext> plugins) {
		IBpmPluginContext userPlugin = buildUserAssignPlugin(bpmDefineNode);
		// The user-assignment context is added before the process-notify context, so the plugin
		// handler sees them in that order. Both are added even if their JSON is empty.
		plugins.add(userPlugin);
		plugins.add(buildProcNotifyPlugin(bpmDefineNode));
		
		IExtForm form = bpmDefineNode.getForm();
		defXml = buildFormXml(nodeId, defXml, form);

		List<UserScript> scripts = bpmDefineNode.getScripts();
		defXml = buildUserScriptsXml(nodeId, defXml, scripts);

		List<Button> buttons = bpmDefineNode.getButtons();
		defXml = buildButtonXml(nodeId, defXml, buttons);

		List<IJumpRule> jumpRules = bpmDefineNode.getJumpRules();
		defXml = buildJumpRuleXml(nodeId, defXml, jumpRules);

		List<Attribute> attrs = bpmDefineNode.getAttributes();
		defXml = buildAttrXml(nodeId, defXml, attrs);
		return defXml;
	}

	/**
	 * Parses the node's users JSON with a user-assignment context and stores the parsed definition
	 * back into that same context. The returned context is therefore ready for the plugin handler.
	 */
	private static IBpmPluginContext buildUserAssignPlugin(BpmDefineNode bpmDefineNode) {
		String users = bpmDefineNode.getUsers();
		// 提取Plugin
		UserAssignPluginContext pluginContext = new UserAssignPluginContext();
		IBpmPluginDefine pluginDefine = pluginContext.parseJson(users);
		pluginContext.setBpmPluginDefine(pluginDefine);
		return pluginContext;
	}

	private static String buildEndNodeXml(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		// End nodes carry only scripts, so no buttons, attributes or plugins are written for them.
		List<UserScript> scripts = bpmDefineNode.getScripts();
		defXml = buildUserScriptsXml(nodeId, defXml, scripts);

		return defXml;
	}

	private static String buildStartNodeXml(String nodeId, String defXml, BpmDefineNode bpmDefineNode) {
		// Start nodes get scripts, buttons and attributes, but no form, jump rules or plugins,
		// unlike user tasks.
		List<UserScript> scripts = bpmDefineNode.getScripts();
		defXml = buildUserScriptsXml(nodeId, defXml, scripts);

		// 按钮
		List<Button> buttons = bpmDefineNode.getButtons();
		defXml = buildButtonXml(nodeId, defXml, buttons);

		// 配置变量
		List<Attribute> atts = bpmDefineNode.getAttributes();
		defXml = buildAttrXml(nodeId, defXml, atts);

		return defXml;
	}

	/**
	 * A null or empty list leaves the XML unchanged. Otherwise each script is a separate handler
	 * pass in list order: for example, two scripts give two calls, the second working on the
	 * output of the first.
	 */
	private static String buildUserScriptsXml(String nodeId, String defXml, List<UserScript> scripts) {
		if (BeanUtils.isEmpty(scripts)) {
			return defXml;
		}
		for (UserScript userScript : scripts) {
			defXml = buildUserScriptXml(nodeId, defXml, userScript);
		}
		return defXml;
	}

	private static String buildGlobalXml(String nodeId, String defXml, BpmDefineGlobal global) {
		// Steps run in a fixed order: business object, global form, instance form, form opinions,
		// attributes, variables, then plugins. Each step receives the XML written by the step
		// before it.
		ProcBoDefine boDefine = global.getBo();
		defXml = buildBoXml(nodeId, defXml, boDefine);

		IExtForm globalForm = global.getGlobalForm();
		defXml = buildGlobalFormXml(nodeId, defXml, globalForm);

		IForm instForm = global.getInstForm();
		defXml = buildInstFormXml(nodeId, defXml, instForm);

		List<ProcFormOpinion> formOpinions = global.getFormOpinionList();
		defXml = buildFormOpinionsXml(nodeId, defXml, formOpinions);

		List<Attribute> attrs = global.getAttributes();
		defXml = buildAttrXml(nodeId, defXml, attrs);

		List<IBpmVariableDefine> vars = global.getVariables();
		defXml = buildVarXml(nodeId, defXml, vars);

		List<IBpmPluginContext> plugins = new ArrayList<IBpmPluginContext>();
		// Unlike user tasks, a process-notify plugin is added only when the global notify JSON is
		// non-empty. The plugin handler is still called with an empty list otherwise.
		if (StringUtil.isNotEmpty(global.getProcNotify())) {
			plugins.add(buildProcNotifyPlugin(global, plugins));
		}
		defXml = buildPluginXml(nodeId, defXml, plugins);

		return defXml;
	}

	private static ProcNotifyPluginContext buildProcNotifyPlugin(BpmDefineGlobal global, List<IBpmPluginContext> plugins) {
		// Parses the global notify JSON and stores the result in the same context, mirroring the
		// user-assignment builder. The list argument is not read.
		ProcNotifyPluginContext pluginContext = new ProcNotifyPluginContext();
		IBpmPluginDefine pluginDefine = pluginContext.parseJson(global.getProcNotify());
		pluginContext.setBpmPluginDefine(pluginDefine);
		return pluginContext;
	}

	private static ProcNotifyPluginContext buildProcNotifyPlugin(BpmDefineNode bpmDefineNode) {
		// Node-level variant: it parses the node's notify JSON without checking for emptiness
		// first, so its behaviour on empty input depends on parseJson.
		ProcNotifyPluginContext pluginContext = new ProcNotifyPluginContext();
		IBpmPluginDefine pluginDefine = pluginContext.parseJson(bpmDefineNode.getProcNotify());
		pluginContext.setBpmPluginDefine(pluginDefine);
		return pluginContext;
	}

	private static String buildVarXml(String nodeId, String defXml, List<IBpmVariableDefine> vars) {
		// The remaining single-purpose builders share one pattern. Each fetches a typed handler
		// bean and returns whatever that handler's genNewXmlByBpmnXml produces for this node id
		// and value.
		AbstractBpmnNodeXmlHandler<List<IBpmVariableDefine>> handler = AppUtil.getBean(VariablesBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, vars);
		return defXml;
	}

	private static String buildUserScriptXml(String nodeId, String defXml, UserScript userScript) {
		// Handles one script per call, which is why buildUserScriptsXml loops over this method.
		AbstractBpmnNodeXmlHandler<UserScript> handler = AppUtil.getBean(UserScriptBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, userScript);
		return defXml;
	}

	private static String buildJumpRuleXml(String nodeId, String defXml, List<IJumpRule> jumpRules) {
		// Jump rules are written by the transition-rules handler.
		AbstractBpmnNodeXmlHandler<List<IJumpRule>> handler = AppUtil.getBean(TransRulesBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, jumpRules);
		return defXml;
	}

	private static String buildBoXml(String nodeId, String defXml, ProcBoDefine boDefine) {
		AbstractBpmnNodeXmlHandler<ProcBoDefine> handler = AppUtil.getBean(BoBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, boDefine);
		return defXml;
	}

	private static String buildAttrXml(String nodeId, String defXml, List<Attribute> attrs) {
		AbstractBpmnNodeXmlHandler<List<Attribute>> handler = AppUtil.getBean(AttributesBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, attrs);
		return defXml;
	}

	private static String buildButtonXml(String nodeId, String defXml, List<Button> buttons) {
		AbstractBpmnNodeXmlHandler<List<Button>> handler = AppUtil.getBean(ButtonsBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, buttons);
		return defXml;
	}
	
	/**
	 * 构建权限XML
	 * 
	 * @param nodeId
	 * @param defXml
	 * @param privileges
	 * @return
	 */
	public static String buildPrivilegeXml(String nodeId, String defXml, List<PrivilegeItem> privileges) {
		// Public so callers outside this class can write privileges alone. Sign tasks reach it
		// after their sign rule has been applied.
		AbstractBpmnNodeXmlHandler<List<PrivilegeItem>> handler = AppUtil.getBean(PrivilegeBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, privileges);
		return defXml;
	}

	/**
	 * 构建会签规则
	 * 
	 * @param nodeId
	 * @param defXml
	 * @param signRule
	 * @return
	 */
	public static String buildSignRuleXml(String nodeId, String defXml, SignRule signRule) {
		// Public for the same reason. The sign rule object is passed as given, including null if
		// the node has none.
		AbstractBpmnNodeXmlHandler<SignRule> handler = AppUtil.getBean(SignRulesBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, signRule);
		return defXml;
	}

	private static String buildPluginXml(String nodeId, String defXml, List<IBpmPluginContext> plugins) {
		// Receives the whole collected list at once, so all plugins of a node are written in a
		// single handler pass.
		AbstractBpmnNodeXmlHandler<List<IBpmPluginContext>> handler = AppUtil.getBean(PluginBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, plugins);
		return defXml;
	}

	private static String buildFormXml(String nodeId, String defXml, IExtForm form) {
		AbstractBpmnNodeXmlHandler<IExtForm> handler = AppUtil.getBean(FormBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, form);
		return defXml;
	}

	private static String buildGlobalFormXml(String nodeId, String defXml, IExtForm form) {
		AbstractBpmnNodeXmlHandler<IExtForm> handler = AppUtil.getBean(GlobalFormBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, form);
		return defXml;
	}

	private static String buildInstFormXml(String nodeId, String defXml, IForm form) {
		AbstractBpmnNodeXmlHandler<IForm> handler = AppUtil.getBean(InstFormBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, form);
		return defXml;
	}

	private static String buildFormInitXml(String nodeId, String defXml, BpmFormInit formInit) {
		// Writes the form-init settings through its own handler. It follows the same
		// fetch-and-apply pattern as the other builders.
		AbstractBpmnNodeXmlHandler<BpmFormInit> handler = AppUtil.getBean(FormInitBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, formInit);
		return defXml;
	}

	private static String buildSubFormXml(String nodeId, String defXml, List<IForm> forms) {
		// Takes a list of forms for the sub-process form handler and applies it to the node in one
		// pass.
		AbstractBpmnNodeXmlHandler<List<IForm>> handler = AppUtil.getBean(SubProcFormBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, forms);
		return defXml;
	}

	private static String buildFormOpinionsXml(String nodeId, String defXml, List<ProcFormOpinion> list) {
		AbstractBpmnNodeXmlHandler<List<ProcFormOpinion>> handler = AppUtil.getBean(FormOpinionsBpmnNodeXmlHandler.class);
		defXml = handler.genNewXmlByBpmnXml(defXml, nodeId, list);
		return defXml;
	}
	
	private static String buildConditionXml(String nodeId, String defXml, Map<String, String> conditionMap) {
		// The condition service is the only step here that declares a checked exception, hence the
		// try block around it.
		BpmDefConditionService handler = AppUtil.getBean(BpmDefConditionService.class);
		try {
			defXml = handler.saveConditionByXml(defXml, nodeId, conditionMap);
		} catch(Exception e) {
			// Any failure becomes an unchecked exception whose text combines a fixed prefix with
			// the cause's message. The caught exception itself is not attached, and the XML built
			// so far is not returned.
			throw new RuntimeException("条件设置失败！" + e.getMessage());
		}
		return defXml;
	}

}
