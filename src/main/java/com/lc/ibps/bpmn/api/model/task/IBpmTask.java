/*
 * Read view of a process task: its IDs, name, subject, owner and status, plus the identities
 * computed for it or assigned to it. The skip result is the only property it can also set.
 */
package com.lc.ibps.bpmn.api.model.task;

import java.io.Serializable;
import java.util.List;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

/**
 * 流程任务。
 */
public interface IBpmTask extends Serializable {

	String getId();

	/** 引擎任务ID */
	String getTaskId();

	String getName();

	String getSubject();

	String getNodeId();

	String getProcInstId();

	String getProcDefId();

	String getProcDefKey();

	String getProcDefName();

	String getBpmnInstId();

	String getOwnerId();

	String getStatus();

	/** 节点计算出的执行人 */
	List<BpmIdentity> getIdentityList();

	/** 指定的执行人 */
	List<BpmIdentity> getAssignIdentityList();

	SkipRes getSkipResult();

	void setSkipResult(SkipRes skipResult);
}
