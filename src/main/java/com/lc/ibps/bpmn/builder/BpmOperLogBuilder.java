/*
 * Builds one operation-log entity from a task, copying its definition, instance, node and name
 * fields, and stamps it with the operation type, creator and current time.
 */
package com.lc.ibps.bpmn.builder;

import java.util.Date;

import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * 流程操作日志构建器。
 */
public class BpmOperLogBuilder {

	/**
	 * 按任务、操作类型及操作人构建日志。
	 */
	public static BpmOperLogPo build(IBpmTask bpmTask, BpmOperTypeEnum operType, String curUser) {
		BpmOperLogPo po = new BpmOperLogPo();
		po.setProcDefId(bpmTask.getProcDefId());
		po.setProcDefKey(bpmTask.getProcDefKey());
		po.setProcInstId(bpmTask.getProcInstId());
		po.setTaskId(bpmTask.getId());
		po.setNodeId(bpmTask.getNodeId());
		po.setTaskName(bpmTask.getName());
		// Stores the enum's key, not the enum itself.
		po.setOperType(operType.getKey());
		po.setCreateBy(curUser);
		po.setCreateTime(new Date());
		return po;
	}
}
