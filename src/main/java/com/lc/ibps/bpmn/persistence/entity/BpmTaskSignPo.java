/*
 * Countersign vote record. For one process instance and node it keeps a batch and an index, the
 * qualified id, the task, the vote result with its voter id and time, a sign result and a
 * privilege string. Every member is a direct getter or setter, so the class imposes no rules on
 * how these values relate.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;

/**
 * 会签投票实体。
 */
public class BpmTaskSignPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String instId;
	private String nodeId;
	private String batch;
	/**
	 * Boxed Integer, so an unset index reads as null, not 0.
	 */
	private Integer index;
	private String qualifiedId;
	private String taskId;
	private String voteResult;
	private String voteId;
	/**
	 * Null until set; setVoteResult does not fill it.
	 */
	private Date voteTime;
	/**
	 * Stored separately from voteResult, and neither setter updates the other.
	 */
	private String signResult;
	private String privilege;

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getQualifiedId() {
		return qualifiedId;
	}

	public void setQualifiedId(String qualifiedId) {
		this.qualifiedId = qualifiedId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getVoteResult() {
		return voteResult;
	}

	public void setVoteResult(String voteResult) {
		this.voteResult = voteResult;
	}

	public String getVoteId() {
		return voteId;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public Date getVoteTime() {
		return voteTime;
	}

	public void setVoteTime(Date voteTime) {
		this.voteTime = voteTime;
	}

	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}
}
