/*
 * Task entity that implements IBpmTask so it can be passed where that interface is expected. Its
 * overridden getters expose task identity, the process instance and definition fields, owner and
 * status, while priority, due time, suspend and lock state and the bpmn and execution ids appear
 * only on this class. Five fields are helpers that callers fill and that are not table columns:
 * owner and party type names, the node's identities, the explicitly assigned identities and a skip
 * result. No method computes anything; each accessor reads or writes its field directly.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.model.task.SkipRes;

import java.util.Date;
import java.util.List;

/**
 * 流程任务实体。
 */
public class BpmTaskPo extends AbstractPo<String> implements IBpmTask {

	private static final long serialVersionUID = 1L;

	/** 已锁定 */
	public static final Short LOCK = 1;
	/** 未锁定 */
	public static final Short UNLOCK = 0;

	/**
	 * Held apart from the row id inherited from AbstractPo; setting one does not change the other.
	 */
	private String taskId;
	private String name;
	private String subject;
	private String nodeId;
	private String procInstId;
	private String procDefId;
	private String procDefKey;
	private String procDefName;
	private String bpmnInstId;
	private String bpmnDefId;
	private String execId;
	private String typeId;
	private String ownerId;
	private String status;
	/**
	 * Boxed, so an unset priority is null rather than zero.
	 */
	private Long priority;
	private Date dueTime;
	/** 挂起状态：1正常，2挂起 */
	private Integer suspendState;
	/**
	 * Typed Short to match LOCK (1) and UNLOCK (0). It is null until set, so compare with
	 * LOCK.equals(getLockState()) to avoid unboxing a null.
	 */
	private Short lockState;
	private String lockUser;
	/** 执行人名称（非表字段） */
	private String ownerName;
	/** 参与者类型名称（非表字段） */
	private String partyTypeName;
	/** 节点执行人（非表字段） */
	private List<BpmIdentity> identityList;
	/** 指定执行人（非表字段） */
	private List<BpmIdentity> assignIdentityList;
	/** 跳过结果（非表字段） */
	private SkipRes skipResult = new SkipRes();

	@Override
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	@Override
	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	@Override
	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	@Override
	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	@Override
	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	@Override
	public String getProcDefName() {
		return procDefName;
	}

	public void setProcDefName(String procDefName) {
		this.procDefName = procDefName;
	}

	@Override
	public String getBpmnInstId() {
		return bpmnInstId;
	}

	public void setBpmnInstId(String bpmnInstId) {
		this.bpmnInstId = bpmnInstId;
	}

	/**
	 * bpmnInstId is part of the IBpmTask contract, but bpmnDefId, execId and typeId are reachable
	 * only through this class.
	 */
	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public void setBpmnDefId(String bpmnDefId) {
		this.bpmnDefId = bpmnDefId;
	}

	public String getExecId() {
		return execId;
	}

	public void setExecId(String execId) {
		this.execId = execId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	@Override
	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	@Override
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public Date getDueTime() {
		return dueTime;
	}

	public void setDueTime(Date dueTime) {
		this.dueTime = dueTime;
	}

	/**
	 * Returns null when never set; the setter does not enforce the 1 and 2 codes from the field
	 * comment.
	 */
	public Integer getSuspendState() {
		return suspendState;
	}

	public void setSuspendState(Integer suspendState) {
		this.suspendState = suspendState;
	}

	public Short getLockState() {
		return lockState;
	}

	public void setLockState(Short lockState) {
		this.lockState = lockState;
	}

	public String getLockUser() {
		return lockUser;
	}

	public void setLockUser(String lockUser) {
		this.lockUser = lockUser;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getPartyTypeName() {
		return partyTypeName;
	}

	public void setPartyTypeName(String partyTypeName) {
		this.partyTypeName = partyTypeName;
	}

	/**
	 * Returns null until set. Unlike skipResult, the identity lists get no initial value.
	 */
	@Override
	public List<BpmIdentity> getIdentityList() {
		return identityList;
	}

	public void setIdentityList(List<BpmIdentity> identityList) {
		this.identityList = identityList;
	}

	@Override
	public List<BpmIdentity> getAssignIdentityList() {
		return assignIdentityList;
	}

	public void setAssignIdentityList(List<BpmIdentity> assignIdentityList) {
		this.assignIdentityList = assignIdentityList;
	}

	/**
	 * Non-null unless setSkipResult(null) was called, because each instance starts with its own
	 * new SkipRes.
	 */
	@Override
	public SkipRes getSkipResult() {
		return skipResult;
	}

	/**
	 * Replaces that instance. Pass a new SkipRes rather than null to keep getSkipResult non-null.
	 */
	public void setSkipResult(SkipRes skipResult) {
		this.skipResult = skipResult;
	}
}
