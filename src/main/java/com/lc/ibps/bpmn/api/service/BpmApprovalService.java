package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.vo.ApprovalVo;

/**
 * 审批意见服务接口。
 */
public interface BpmApprovalService {

	/**
	 * 将实例节点待审批的意见更新为指定状态。
	 */
	void updateByVo(ApprovalVo vo);
}
