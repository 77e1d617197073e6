/*
 * Spring repository over the execution link table that does not use AbstractRepository. Each
 * method forwards its ID to one named query on the link DAO, by source record, by source process
 * record or by target record.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;
import com.lc.ibps.bpmn.repository.BpmExecSeqRepository;

/**
 * 执行记录连线仓库实现。
 */
@Repository
public class BpmExecSeqRepositoryImpl implements BpmExecSeqRepository {

	/**
	 * The only dependency; this class keeps no other state.
	 */
	@Resource
	private BpmExecSeqQueryDao bpmExecSeqQueryDao;

	@Override
	public List<BpmExecSeqPo> findBySrcExecId(String srcExecId) {
		// Links that leave the given record.
		return bpmExecSeqQueryDao.findByKey("findBySrcExecId", srcExecId);
	}

	@Override
	public List<BpmExecSeqPo> findBySrcProcExecId(String srcProcExecId) {
		return bpmExecSeqQueryDao.findByKey("findBySrcProcExecId", srcProcExecId);
	}

	@Override
	public List<BpmExecSeqPo> findByTargetExecId(String targetExecId) {
		// Links that enter the given record.
		return bpmExecSeqQueryDao.findByKey("findByTargetExecId", targetExecId);
	}
}
