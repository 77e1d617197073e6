package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;

/**
 * 执行记录连线领域对象。
 */
@Service
@Scope("prototype")
public class BpmExecSeq extends AbstractDomain<String, BpmExecSeqPo> {
	@Resource
	private BpmExecSeqDao bpmExecSeqDao;
	@Resource
	private BpmExecSeqQueryDao bpmExecSeqQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmExecSeqPo> getInternalDao() {
		return bpmExecSeqDao;
	}

	@Override
	protected IQueryDao<String, BpmExecSeqPo> getInternalQueryDao() {
		return bpmExecSeqQueryDao;
	}
}
