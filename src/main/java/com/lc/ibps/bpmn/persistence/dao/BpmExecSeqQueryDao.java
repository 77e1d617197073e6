/*
 * Query DAO for execution connections that adds a lookup of every connection whose target is a
 * given execution record, through the mapped findByTargetExecId statement.
 */
package com.lc.ibps.bpmn.persistence.dao;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;

/**
 * 执行记录连线查询DAO。
 */
@Repository
public class BpmExecSeqQueryDao extends MyBatisQueryDaoImpl<String, BpmExecSeqPo> {

	public List<BpmExecSeqPo> findByTargetExecId(String targetExecId) {
		return findByKey("findByTargetExecId", targetExecId);
	}
}
