package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

/**
 * 会签投票查询DAO。
 */
@Repository
public class BpmTaskSignQueryDao extends MyBatisQueryDaoImpl<String, BpmTaskSignPo> {
}
