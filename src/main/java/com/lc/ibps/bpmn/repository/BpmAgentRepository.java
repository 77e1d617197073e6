/*
 * Repository contract for delegation settings, creating BpmAgent objects and querying a
 * delegator's agents by type and definition key.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmAgent;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

/**
 * 流程代理仓库接口。
 */
public interface BpmAgentRepository {

	BpmAgent newInstance();

	BpmAgent newInstance(BpmAgentPo po);

	/**
	 * 委托人某类型的代理及其条件；全部代理不按流程定义KEY过滤。
	 */
	List<BpmAgentPo> findByType(String type, String delegator, String defKey);
}
