package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

/**
 * 审批意见查询DAO。
 */
@Repository
public class BpmApproveQueryDao extends MyBatisQueryDaoImpl<String, BpmApprovePo> {
}
