/*
 * Declares the lookup of the parameters that belong to one triggered flow, and a factory for an
 * empty parameter domain object.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmTrigerParam;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;

/**
 * 触发流程参数仓库接口。
 */
public interface BpmTrigerParamRepository {

	BpmTrigerParam newInstance();

	/**
	 * 按触发流程ID查询参数。
	 */
	List<BpmTrigerParamPo> findByMainId(String trigerId);
}
