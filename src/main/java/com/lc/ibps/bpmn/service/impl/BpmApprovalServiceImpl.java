/*
 * Applies an ApprovalVo to waiting approval opinions. The call passes the vo's instance id, node
 * id, status key and a null fourth argument to updStatusByWait on an object from
 * bpmApproveRepository.newInstance(). vo.getStatus() must not be null.
 */
package com.lc.ibps.bpmn.service.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.api.model.vo.ApprovalVo;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;

/**
 * 审批意见服务实现。
 */
@Service
public class BpmApprovalServiceImpl implements BpmApprovalService {

	@Resource
	private BpmApproveRepository bpmApproveRepository;

	@Override
	public void updateByVo(ApprovalVo vo) {
		bpmApproveRepository.newInstance().updStatusByWait(vo.getInstId(), vo.getNodeId(), vo.getStatus().getKey(), null);
	}
}
