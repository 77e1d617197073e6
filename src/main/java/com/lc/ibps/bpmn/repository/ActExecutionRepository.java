/*
 * Repository contract for execution records: builds ActExecution objects, empty or from a row, and
 * loads a row by id.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.bpmn.domain.ActExecution;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

/**
 * 引擎执行仓库接口。
 */
public interface ActExecutionRepository {

	ActExecution newInstance();

	ActExecution newInstance(ActExecutionPo po);

	ActExecutionPo get(String id);
}
