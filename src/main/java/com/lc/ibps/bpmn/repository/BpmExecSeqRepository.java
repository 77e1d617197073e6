/*
 * Declares lookups of the links between execution records, by source record, by source process
 * record or by target record.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;

/**
 * 执行记录连线仓库接口。
 */
public interface BpmExecSeqRepository {

	List<BpmExecSeqPo> findBySrcExecId(String srcExecId);

	List<BpmExecSeqPo> findBySrcProcExecId(String srcProcExecId);

	List<BpmExecSeqPo> findByTargetExecId(String targetExecId);
}
