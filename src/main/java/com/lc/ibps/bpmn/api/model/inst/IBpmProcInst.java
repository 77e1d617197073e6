/*
 * Exposes a process instance record with its own IDs and the engine's IDs for both instance and
 * definition. The FORBIDDEN constants give the disabled flag as Short values 0 and 1.
 */
package com.lc.ibps.bpmn.api.model.inst;

import java.io.Serializable;

/**
 * 流程实例。
 */
public interface IBpmProcInst extends Serializable {

	/** 实例未禁用 */
	Short FORBIDDEN_NO = 0;
	/** 实例已禁用 */
	Short FORBIDDEN_YES = 1;

	String getId();

	String getSubject();

	String getProcDefId();

	String getProcDefKey();

	String getProcDefName();

	String getBpmnInstId();

	String getBpmnDefId();

	/** 父流程实例ID，无父实例时为空或"0" */
	String getParentInstId();

	String getBizKey();

	String getStatus();
}
