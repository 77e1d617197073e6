package com.lc.ibps.bpmn.api.identity;

import java.util.List;
import java.util.Map;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

/**
 * 从流程参与者中抽取用户。
 */
public interface BpmIdentityExtractService {

	/**
	 * 把参与者展开为用户，每项含id及type（employee），用户不重复。
	 */
	List<Map<String, String>> extractUser(List<BpmIdentity> identities);
}
