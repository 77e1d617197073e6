/*
 * Decides which privileges a user holds on a countersign node by matching the user and their
 * groups against every privilege item's assignment rules; recording a task's privilege or sign
 * result is passed on to the task-sign domain object.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.service.SignService;
import com.lc.ibps.bpmn.domain.BpmTaskSign;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 会签服务实现：特权按节点特权项的人员与组织匹配。
 */
@Service
public class SignServiceImpl implements SignService {

	@Resource
	private BpmTaskSign bpmTaskSignDomain;

	@Override
	public List<PrivilegeMode> getPrivilege(String userId, List<String> groupIds, SignNodeDefine signNodeDef, Map<String, Object> variables, DataObjectModel dataObject) {
		List<PrivilegeMode> modes = new ArrayList<PrivilegeMode>();
		for (PrivilegeItem item : signNodeDef.getPrivilegeList()) {
			for (UserAssignRule rule : item.getUserRuleList()) {
				for (UserAssignRule.Member member : rule.getMemberList()) {
					// An "employee" member matches by user ID; any other member type matches when
					// its ID is in groupIds, so a null groupIds allows only user matches.
					boolean isUser = "employee".equals(member.getType());
					if ((isUser && member.getId().equals(userId)) || (!isUser && groupIds != null && groupIds.contains(member.getId()))) {
						// Each mode is kept once, in first-match order; two items with the same
						// mode that both match the user give a single entry.
						if (!modes.contains(item.getPrivilegeMode())) {
							modes.add(item.getPrivilegeMode());
						}
					}
				}
			}
		}
		return modes;
	}

	@Override
	public void setPrivilege(String taskId, Integer loopCounter, String privilege) {
		bpmTaskSignDomain.setPrivilege(taskId, loopCounter, privilege);
	}

	@Override
	public void setSignResult(String taskId, Integer loopCounter, String signResult) {
		bpmTaskSignDomain.setSignResult(taskId, loopCounter, signResult);
	}
}
