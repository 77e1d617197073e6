package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;

/**
 * 流程实例服务接口。
 */
public interface BpmProcInstService {

	/**
	 * 挂起流程实例。
	 *
	 * @param bpmnInstId	引擎实例ID
	 * @param cascade		是否同时挂起其下级子实例
	 * @param reason		原因
	 */
	void suspendProcInst(String bpmnInstId, boolean cascade, String reason);

	/**
	 * 挂起流程实例（不含子实例）。
	 */
	void suspendProcInst(String bpmnInstId);

	/**
	 * 恢复挂起的流程实例。
	 *
	 * @param bpmnInstId	引擎实例ID
	 * @param cascade		是否同时恢复其下级子实例
	 * @param reason		原因
	 */
	void recoverProcInst(String bpmnInstId, boolean cascade, String reason);

	/**
	 * 恢复挂起的流程实例（不含子实例）。
	 */
	void recoverProcInst(String bpmnInstId);

	/**
	 * 按ID取流程实例，不存在时为null。
	 */
	IBpmProcInst getProcInst(String instId);

	/**
	 * 以流程KEY的主版本定义发起流程实例，带上命令的业务主键、数据及指定人员。
	 */
	IBpmProcInst startProcInst(ProcInstCmd cmd);
}
