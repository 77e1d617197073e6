/*
 * Execution record for one node visit in a process instance. It covers definition, instance and
 * parent instance ids, node identity and type, task id and token, executor, status, two Short
 * flags, a target node, and start and end times. execStatus takes one of the six EXEC_STATUS
 * codes. Two collections are not table columns: srcExecList, the executions this one came from,
 * and execSeqList, the incoming links waiting to be saved, which addExecSeq fills.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 流程执行记录实体。
 */
public class BpmExecPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	/** 待执行 */
	public static final Short EXEC_STATUS_INIT = 0;
	/** 已完成 */
	public static final Short EXEC_STATUS_COMPLETE = 1;
	/** 已取消 */
	public static final Short EXEC_STATUS_CANCEL = 2;
	/** 驳回 */
	public static final Short EXEC_STATUS_REJECT = 3;
	/** 驳回到上一步 */
	public static final Short EXEC_STATUS_REJECT_PREVIOUS = 4;
	/** 驳回到发起人 */
	public static final Short EXEC_STATUS_REJECT_STARTER = 5;

	private String procDefId;
	private String procInstId;
	private String parentProcInstId;
	private String nodeId;
	private String nodeName;
	private String nodeType;
	/** 任务ID，非任务节点为0 */
	private String taskId;
	private String taskToken;
	private String exerId;
	/**
	 * A boxed Short that is compared with the EXEC_STATUS constants; equals is the reliable check,
	 * since == on Short objects works only because small values are cached.
	 */
	private Short execStatus;
	/**
	 * isGatewayMetjoin and isMulitiTask are Short flags, and their allowed values are not declared
	 * in this class.
	 */
	private Short isGatewayMetjoin;
	private Short isMulitiTask;
	private String targetNode;
	private Date startTime;
	private Date endTime;
	/** 来源执行记录（非表字段） */
	private List<BpmExecPo> srcExecList;
	/**
	 * The list is final and created with the object, so getExecSeqList never returns null and the
	 * list can be changed but not replaced; a record with no links yields an empty list.
	 */
	private final List<BpmExecSeqPo> execSeqList = new ArrayList<BpmExecSeqPo>();

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getParentProcInstId() {
		return parentProcInstId;
	}

	public void setParentProcInstId(String parentProcInstId) {
		this.parentProcInstId = parentProcInstId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskToken() {
		return taskToken;
	}

	public void setTaskToken(String taskToken) {
		this.taskToken = taskToken;
	}

	public String getExerId() {
		return exerId;
	}

	public void setExerId(String exerId) {
		this.exerId = exerId;
	}

	public Short getExecStatus() {
		return execStatus;
	}

	public void setExecStatus(Short execStatus) {
		this.execStatus = execStatus;
	}

	public Short getIsGatewayMetjoin() {
		return isGatewayMetjoin;
	}

	public void setIsGatewayMetjoin(Short isGatewayMetjoin) {
		this.isGatewayMetjoin = isGatewayMetjoin;
	}

	public Short getIsMulitiTask() {
		return isMulitiTask;
	}

	public void setIsMulitiTask(Short isMulitiTask) {
		this.isMulitiTask = isMulitiTask;
	}

	public String getTargetNode() {
		return targetNode;
	}

	public void setTargetNode(String targetNode) {
		this.targetNode = targetNode;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public List<BpmExecPo> getSrcExecList() {
		return srcExecList;
	}

	/**
	 * srcExecList starts null, unlike execSeqList, so callers must check it before iterating.
	 */
	public void setSrcExecList(List<BpmExecPo> srcExecList) {
		this.srcExecList = srcExecList;
	}

	/**
	 * 待保存的进入连线（非表字段），不为null。
	 */
	public List<BpmExecSeqPo> getExecSeqList() {
		return execSeqList;
	}

	public void addExecSeq(BpmExecSeqPo seq) {
		// Appends with no check for null or duplicates, so adding the same link twice stores it
		// twice.
		getExecSeqList().add(seq);
	}
}
