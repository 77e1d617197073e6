/*
 * Declares factories that wrap an approval-opinion record in a common-statement domain object,
 * either empty or from a given record.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.bpmn.domain.BpmCommonStatment;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

/**
 * 流程公共语句仓库接口。
 */
public interface BpmCommonStatmentRepository {

	BpmCommonStatment newInstance();

	BpmCommonStatment newInstance(BpmApprovePo po);
}
