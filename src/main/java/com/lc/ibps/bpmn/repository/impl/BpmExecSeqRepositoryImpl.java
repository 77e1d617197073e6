package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmExecSeq;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;
import com.lc.ibps.bpmn.repository.BpmExecSeqRepository;

/**
 * 执行记录连线仓库实现。
 */
@Repository
public class BpmExecSeqRepositoryImpl extends AbstractRepository<String, BpmExecSeqPo, BpmExecSeq> implements BpmExecSeqRepository {

	@Resource
	private BpmExecSeqQueryDao bpmExecSeqQueryDao;

	@Override
	public BpmExecSeq newInstance() {
		return newInstance(new BpmExecSeqPo());
	}

	@Override
	public BpmExecSeq newInstance(BpmExecSeqPo po) {
		BpmExecSeq bpmExecSeq = AppUtil.getBean(BpmExecSeq.class);
		bpmExecSeq.setData(po);
		return bpmExecSeq;
	}

	@Override
	protected IQueryDao<String, BpmExecSeqPo> getQueryDao() {
		return bpmExecSeqQueryDao;
	}

	@Override
	public List<BpmExecSeqPo> findBySrcExecId(String srcExecId) {
		return findByKey("findBySrcExecId", srcExecId);
	}

	@Override
	public List<BpmExecSeqPo> findBySrcProcExecId(String srcProcExecId) {
		return findByKey("findBySrcProcExecId", srcProcExecId);
	}

	@Override
	public List<BpmExecSeqPo> findByTargetExecId(String targetExecId) {
		return findByKey("findByTargetExecId", targetExecId);
	}
}
