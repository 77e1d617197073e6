/*
 * Process instance record that implements IBpmProcInst. It holds the subject, the owning
 * definition by id, key and name, the engine instance and definition ids, the parent instance, the
 * business key, the status, the forbidden and formal flags, the end time, the duration and the
 * cause. BpmInstHisPo reuses all of it for history rows. curNode travels with the record but is
 * not a table column.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;

import java.util.Date;

/**
 * 流程实例实体。
 */
public class BpmInstPo extends AbstractPo<String> implements IBpmProcInst {

	private static final long serialVersionUID = 1L;

	private String subject;
	private String procDefId;
	private String procDefKey;
	private String procDefName;
	private String typeId;
	/**
	 * bpmnInstId and bpmnDefId are the engine-side ids, kept separate from the local id and
	 * procDefId.
	 */
	private String bpmnInstId;
	private String bpmnDefId;
	private String parentInstId;
	private String bizKey;
	private String status;
	/**
	 * isForbidden is a Short while isFormal is a Y/N String, so the two flags are read
	 * differently.
	 */
	private Short isForbidden;
	/** 是否正式实例：Y正式，N测试 */
	private String isFormal;
	private Date endTime;
	/**
	 * duration is a boxed Long that stays null until it is set, and its unit is not fixed in this
	 * class.
	 */
	private Long duration;
	private String cause;
	/** 当前节点（非表字段） */
	private String curNode;

	@Override
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	@Override
	public String getBpmnInstId() {
		return bpmnInstId;
	}

	public void setBpmnInstId(String bpmnInstId) {
		this.bpmnInstId = bpmnInstId;
	}

	@Override
	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public void setBpmnDefId(String bpmnDefId) {
		this.bpmnDefId = bpmnDefId;
	}

	@Override
	public String getParentInstId() {
		return parentInstId;
	}

	public void setParentInstId(String parentInstId) {
		this.parentInstId = parentInstId;
	}

	@Override
	public String getBizKey() {
		return bizKey;
	}

	public void setBizKey(String bizKey) {
		this.bizKey = bizKey;
	}

	@Override
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Short getIsForbidden() {
		return isForbidden;
	}

	public void setIsForbidden(Short isForbidden) {
		this.isForbidden = isForbidden;
	}

	public String getIsFormal() {
		return isFormal;
	}

	public void setIsFormal(String isFormal) {
		this.isFormal = isFormal;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getCurNode() {
		return curNode;
	}

	public void setCurNode(String curNode) {
		this.curNode = curNode;
	}
}
