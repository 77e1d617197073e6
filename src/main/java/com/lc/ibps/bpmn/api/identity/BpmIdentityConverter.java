package com.lc.ibps.bpmn.api.identity;

import java.util.List;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

/**
 * 流程参与者转换器。
 */
public interface BpmIdentityConverter {

	/**
	 * 用户ID转为用户参与者。
	 */
	List<BpmIdentity> convertByUserIdList(List<String> userIds);
}
