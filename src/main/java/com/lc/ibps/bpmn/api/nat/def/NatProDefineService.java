package com.lc.ibps.bpmn.api.nat.def;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * 引擎流程定义服务。
 */
public interface NatProDefineService {

	/**
	 * 发布流程定义，返回发布ID。
	 */
	String deploy(String category, String name, String bpmnXml) throws UnsupportedEncodingException;

	/**
	 * 根据发布ID取得引擎流程定义ID。
	 */
	String getProcessDefinitionIdByDeployId(String deployId);

	/**
	 * 用新的XML覆盖已发布的流程定义。
	 */
	void writeDefXml(String deployId, String bpmnXml);

	/**
	 * 挂起流程定义。
	 */
	void suspendProcessDefinitionById(String processDefinitionId, boolean suspendProcessInstances, Date suspensionDate);

	/**
	 * 激活流程定义。
	 */
	void activateProcessDefinitionById(String processDefinitionId, boolean activateProcessInstances, Date activationDate);

	/**
	 * 取得设计XML到BPMN XML的转换器。
	 */
	DefTransform getDefTransform();
}
