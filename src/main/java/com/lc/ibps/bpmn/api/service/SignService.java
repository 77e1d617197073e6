package com.lc.ibps.bpmn.api.service;

import java.util.List;
import java.util.Map;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;

/**
 * 会签服务。
 */
public interface SignService {

	/**
	 * 取用户在会签节点上的特权。
	 *
	 * @param userId
	 * @param groupIds
	 * @param signNodeDef
	 * @param variables
	 * @param dataObject
	 * @return
	 */
	List<PrivilegeMode> getPrivilege(String userId, List<String> groupIds, SignNodeDefine signNodeDef, Map<String, Object> variables, DataObjectModel dataObject);

	/**
	 * 记录会签任务的特权。
	 *
	 * @param taskId
	 * @param loopCounter
	 * @param privilege
	 */
	void setPrivilege(String taskId, Integer loopCounter, String privilege);

	/**
	 * 记录会签任务的结果。
	 *
	 * @param taskId
	 * @param loopCounter
	 * @param signResult
	 */
	void setSignResult(String taskId, Integer loopCounter, String signResult);
}
