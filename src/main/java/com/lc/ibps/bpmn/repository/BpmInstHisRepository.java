/*
 * Declares the lookup of one historical process instance record by its ID.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

/**
 * 流程实例历史仓库接口。
 */
public interface BpmInstHisRepository {

	BpmInstHisPo get(String id);
}
