/*
 * Describes one start or task-handling action and the data it gathers while running. Read-only
 * inputs cover the acting user, the tenant, the business data, the target node and the executors
 * chosen per node. Process variables, transit variables and visited gateways are filled through
 * the add methods while the action runs, and are read back through the matching getters.
 */
package com.lc.ibps.bpmn.api.cmd;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

/**
 * 流程动作命令：一次发起或处理任务的输入及执行期间传递的数据。
 */
public interface ActionCmd {

	/**
	 * 流程实例ID。
	 */
	String getInstId();

	String getCurUser();

	String getCurUserName();

	boolean isSuperUser();

	String getTenantId();

	/**
	 * 业务数据（JSON）。
	 */
	String getBusData();

	/**
	 * 业务数据保存方式。
	 */
	String getDataMode();

	/**
	 * 跳转的目标节点。
	 */
	String getDestination();

	/**
	 * 指定的节点执行人：节点ID -> 执行人。
	 */
	Map<String, List<BpmIdentity>> getBpmIdentities();

	/**
	 * 业务对象数据：业务对象KEY -> 数据。
	 */
	Map<String, DataObjectModel> getBoInstDataMap();

	/**
	 * 取得执行期间传递的变量。
	 */
	Object getTransitVars(String key);

	/**
	 * 设置执行期间传递的变量，值可为null。
	 */
	void addTransitVars(String key, Object value);

	/**
	 * 流程变量。
	 */
	Map<String, Object> getVariables();

	void addVariable(String key, Object value);

	/**
	 * 本次执行经过的网关节点。
	 */
	Collection<IBpmNodeDefine> getGateways();

	/**
	 * Records a gateway reached during this run, so that it can later be read through getGateways.
	 */
	void addGateway(IBpmNodeDefine gateway);
}
