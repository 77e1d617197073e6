/*
 * Declares factories that wrap an operation-log record in a domain object, either empty or from a
 * given record.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.bpmn.domain.BpmOperLog;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * 流程操作日志仓库接口。
 */
public interface BpmOperLogRepository {

	BpmOperLog newInstance();

	BpmOperLog newInstance(BpmOperLogPo po);
}
