/*
 * Service contract for process definitions: lookup by definition ID, key or engine definition ID;
 * deploying and saving drafts; node lookup; enabling, disabling, suspending and resuming; version
 * handling; import; and reading design and BPMN XML.
 */
package com.lc.ibps.bpmn.api.service;

import java.util.Date;
import java.util.List;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;

/**
 * 流程定义服务接口。
 */
public interface BpmDefineService {

	IBpmDefine getBpmDefinitionByDefId(String defId);

	IBpmDefine getBpmDefinitionByDefKey(String defKey);

	IBpmDefine getBpmDefinitionByDefKey(String defKey, boolean needData);

	boolean deploy(IBpmDefine define);

	boolean saveDraft(IBpmDefine define);

	/**
	 * Takes the engine definition ID, while getBpmNodeDefByDefIdNodeId takes the definition ID;
	 * getDefIdByBpmnDefId maps from the first to the second.
	 */
	IBpmNodeDefine getBpmNodeDef(String bpmnDefId, String nodeId);

	IBpmNodeDefine getBpmNodeDefByDefIdNodeId(String defId, String nodeId);

	IBpmNodeDefine getStartBpmNodeDef(String defId);

	List<IBpmNodeDefine> getEndNode(String defId);

	List<IBpmNodeDefine> getAllBpmNodeDefs(String defId);

	/**
	 * Returns a definition typed to the base extend definition, not the wildcard that
	 * IBpmNodeDefine uses.
	 */
	IBpmProcDefine<IBpmProcExtendDefine> getBpmProcessDef(String bpmnDefId);

	boolean hasExternalSubprocess(String parentBpmnDefId);

	boolean removeBpmDefinition(String defId);

	boolean disabledBpmDefinition(String defId);

	boolean disabledBpmDefinitionInst(String defId);

	boolean enabledBpmDefinition(String defId);

	boolean updateBpmDefinition(IBpmDefine define);

	boolean updateTreeType(String defId, String typeId);

	List<IBpmDefine> getAllVersions(String defKey);

	List<IBpmDefine> getAllHistoryVersions(String defKey);

	List<IBpmDefine> getAll(QueryFilter queryFilter);

	List<IBpmDefine> getProcessDefinitionByUserId(String userId);

	List<IBpmDefine> getProcessDefinitionByUserId(String userId, QueryFilter queryFilter);

	String getDesignFile(String defId);

	String getBpmnFile(String defId);

	List<IBpmDefine> getByType(String typeId);

	/**
	 * The getByType overloads differ only in whether paging or a query filter is passed.
	 */
	List<IBpmDefine> getByType(String typeId, Page page);

	List<IBpmDefine> getByType(String typeId, QueryFilter filter);

	boolean isDefCodeExist(String defCode);

	String getDefIdByBpmnDefId(String bpmnDefId);

	String getBpmnXmlByBpmnDefId(String bpmnDefId);

	String getBpmnXmlByDeployId(String deployId);

	List<IBpmVariableDefine> getVariableDefs(String defId);

	List<IBpmVariableDefine> getVariableDefs(String defId, String nodeId);

	void switchMainVersion(String defKey);

	void cleanData(String defId);

	IBpmDefine getByBpmnDefId(String bpmnDefId);

	ProcBoDefine getProcBoDefineByDefId(String defId);

	void importBpm(String unZipFilePath, String curUserId);

	/**
	 * The Date and boolean parameters match those of the NatProDefineService suspend and activate
	 * methods.
	 */
	boolean suspendProcDefById(String processDefinitionId, boolean suspendProcessInstances, Date suspensionDate);

	/**
	 * The batch forms take all IDs as a single String, not a list, so callers must join them in
	 * the form the implementation splits.
	 */
	boolean batchSuspendProcDefById(String processDefinitionIds, boolean suspendProcessInstances, Date suspensionDate);

	boolean recoverProcDefById(String processDefinitionId, boolean activateProcessInstances, Date activationDate);

	boolean batchRecoverProcDefById(String processDefinitionIds, boolean activateProcessInstances, Date activationDate);

	boolean isSuspendByInstById(String processDefId);

	/**
	 * Returns its result as one String rather than as a list of definitions.
	 */
	String query(QueryFilter queryFilter, String userId, boolean isSuper);

	void updateBoInfo();
}
