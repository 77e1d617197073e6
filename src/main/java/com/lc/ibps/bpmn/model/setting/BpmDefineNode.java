/*
 * Settings for a single process node: its id and type key, form, scripts, buttons, jump rules,
 * attributes, three plugin JSON strings, gateway conditions, sign rule, privileges, reminders,
 * triggered flows and call-activity setting. Nothing checks members against nodeType, so any node
 * may carry any of them. The six lists and the conditions map start empty and non-null. id,
 * nodeType, form, the JSON strings, signRule and callActivity start null.
 */
package com.lc.ibps.bpmn.model.setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.IJumpRule;
import com.lc.ibps.bpmn.api.model.node.IReminderDef;
import com.lc.ibps.bpmn.api.model.node.ITrigerFlow;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.SignRule;

/**
 * 流程节点设置。
 */
public class BpmDefineNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not checked for uniqueness, so two nodes with the same id can sit in one setting's node
	 * list.
	 */
	private String id;
	/**
	 * 节点类型键（NodeType.getKey()）
	 */
	private String nodeType;
	/**
	 * Null until set, so readers must handle a node without its own form.
	 */
	private IExtForm form;
	private List<UserScript> scripts = new ArrayList<UserScript>();
	private List<Button> buttons = new ArrayList<Button>();
	private List<IJumpRule> jumpRules = new ArrayList<IJumpRule>();
	/**
	 * Same element type as the attributes in BpmDefineGlobal, but a separate list; nothing here
	 * merges the two.
	 */
	private List<Attribute> attributes = new ArrayList<Attribute>();
	/**
	 * 人员分配插件设置（JSON）
	 */
	private String users;
	/**
	 * 流程通知插件设置（JSON）
	 */
	private String procNotify;
	/**
	 * 自动任务插件设置（JSON）
	 */
	private String pluginJson;
	/**
	 * 网关条件，键为目标节点ID
	 */
	private Map<String, String> conditions = new HashMap<String, String>();
	private SignRule signRule;
	private List<PrivilegeItem> privileges = new ArrayList<PrivilegeItem>();
	private List<IReminderDef> reminders = new ArrayList<IReminderDef>();
	private List<ITrigerFlow> trigerFlows = new ArrayList<ITrigerFlow>();
	private BpmDefineCallActivity callActivity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public IExtForm getForm() {
		return form;
	}

	public void setForm(IExtForm form) {
		this.form = form;
	}

	public List<UserScript> getScripts() {
		return scripts;
	}

	public void setScripts(List<UserScript> scripts) {
		this.scripts = scripts;
	}

	public List<Button> getButtons() {
		return buttons;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}

	public List<IJumpRule> getJumpRules() {
		return jumpRules;
	}

	public void setJumpRules(List<IJumpRule> jumpRules) {
		this.jumpRules = jumpRules;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	/**
	 * The users, procNotify and pluginJson strings are held raw, and nothing in this class parses
	 * or validates them.
	 */
	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public String getProcNotify() {
		return procNotify;
	}

	public void setProcNotify(String procNotify) {
		this.procNotify = procNotify;
	}

	public String getPluginJson() {
		return pluginJson;
	}

	public void setPluginJson(String pluginJson) {
		this.pluginJson = pluginJson;
	}

	/**
	 * This is a HashMap, so target order is not kept. A target without a condition gives null on
	 * get, and a second put for the same target replaces the first.
	 */
	public Map<String, String> getConditions() {
		return conditions;
	}

	public void setConditions(Map<String, String> conditions) {
		this.conditions = conditions;
	}

	public SignRule getSignRule() {
		return signRule;
	}

	public void setSignRule(SignRule signRule) {
		this.signRule = signRule;
	}

	public List<PrivilegeItem> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(List<PrivilegeItem> privileges) {
		this.privileges = privileges;
	}

	public List<IReminderDef> getReminders() {
		return reminders;
	}

	public void setReminders(List<IReminderDef> reminders) {
		this.reminders = reminders;
	}

	public List<ITrigerFlow> getTrigerFlows() {
		return trigerFlows;
	}

	public void setTrigerFlows(List<ITrigerFlow> trigerFlows) {
		this.trigerFlows = trigerFlows;
	}

	public BpmDefineCallActivity getCallActivity() {
		return callActivity;
	}

	/**
	 * Null until set, so the call-activity section is optional for each node.
	 */
	public void setCallActivity(BpmDefineCallActivity callActivity) {
		this.callActivity = callActivity;
	}
}
