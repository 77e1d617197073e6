/*
 * Sequence link between execution records in one process instance, naming the source execution,
 * the source's process execution and the target execution. These links are gathered on a BpmExecPo
 * through addExecSeq, and each ties one source to one target.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 执行记录连线实体。
 */
public class BpmExecSeqPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String procInstId;
	private String srcExecId;
	private String srcProcExecId;
	private String targetExecId;

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getSrcExecId() {
		return srcExecId;
	}

	public void setSrcExecId(String srcExecId) {
		this.srcExecId = srcExecId;
	}

	public String getSrcProcExecId() {
		return srcProcExecId;
	}

	public void setSrcProcExecId(String srcProcExecId) {
		this.srcProcExecId = srcProcExecId;
	}

	public String getTargetExecId() {
		return targetExecId;
	}

	public void setTargetExecId(String targetExecId) {
		this.targetExecId = targetExecId;
	}
}
