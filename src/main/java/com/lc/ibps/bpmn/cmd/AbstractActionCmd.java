/*
 * Holds the shared state of a process action command: the acting user and tenant, the instance,
 * business data and data mode, a destination, assigned identities, data-object instances, transit
 * and process variables, and gateways. Subclasses add the command-specific fields. Every map and
 * list starts empty, so callers can add entries without null checks.
 */
package com.lc.ibps.bpmn.cmd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

/**
 * 流程动作命令的公共数据。
 */
public abstract class AbstractActionCmd implements ActionCmd {

	private String instId;
	private String curUser;
	private String curUserName;
	private boolean superUser;
	private String tenantId;
	private String busData;
	private String dataMode;
	private String destination;
	/**
	 * The setter replaces the whole map rather than merging into it.
	 */
	private Map<String, List<BpmIdentity>> bpmIdentities = new HashMap<String, List<BpmIdentity>>();
	/**
	 * Has no setter; callers fill it through the map the getter returns, which is this field
	 * itself.
	 */
	private Map<String, DataObjectModel> boInstDataMap = new HashMap<String, DataObjectModel>();
	/**
	 * Kept apart from the variables map. Entries are read one key at a time, and the finish-task
	 * subclass reads them through getVar.
	 */
	private Map<String, Object> transitVars = new HashMap<String, Object>();
	private Map<String, Object> variables = new HashMap<String, Object>();
	/**
	 * A list, so adding the same gateway twice keeps both entries in insertion order.
	 */
	private List<IBpmNodeDefine> gateways = new ArrayList<IBpmNodeDefine>();

	@Override
	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	@Override
	public String getCurUser() {
		return curUser;
	}

	public void setCurUser(String curUser) {
		this.curUser = curUser;
	}

	@Override
	public String getCurUserName() {
		return curUserName;
	}

	public void setCurUserName(String curUserName) {
		this.curUserName = curUserName;
	}

	@Override
	public boolean isSuperUser() {
		return superUser;
	}

	public void setSuperUser(boolean superUser) {
		this.superUser = superUser;
	}

	@Override
	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	@Override
	public String getBusData() {
		return busData;
	}

	public void setBusData(String busData) {
		this.busData = busData;
	}

	/**
	 * 业务对象数据转为JSON保存。
	 */
	public void setBusData(Map<String, Object> data) {
		// Serialised with json-lib, so a map holding a=1 is stored as the string {"a":1}; a null
		// map sets busData to null instead.
		this.busData = data == null ? null : JSONObject.fromObject(data).toString();
	}

	@Override
	public String getDataMode() {
		return dataMode;
	}

	public void setDataMode(String dataMode) {
		this.dataMode = dataMode;
	}

	@Override
	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	@Override
	public Map<String, List<BpmIdentity>> getBpmIdentities() {
		return bpmIdentities;
	}

	public void setBpmIdentities(Map<String, List<BpmIdentity>> bpmIdentities) {
		this.bpmIdentities = bpmIdentities;
	}

	@Override
	public Map<String, DataObjectModel> getBoInstDataMap() {
		return boInstDataMap;
	}

	@Override
	public Object getTransitVars(String key) {
		return transitVars.get(key);
	}

	@Override
	public void addTransitVars(String key, Object value) {
		// put overwrites, so a second value for the same key replaces the first.
		transitVars.put(key, value);
	}

	@Override
	public Map<String, Object> getVariables() {
		return variables;
	}

	@Override
	public void addVariable(String key, Object value) {
		variables.put(key, value);
	}

	@Override
	public Collection<IBpmNodeDefine> getGateways() {
		return gateways;
	}

	@Override
	public void addGateway(IBpmNodeDefine gateway) {
		gateways.add(gateway);
	}
}
