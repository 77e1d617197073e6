package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentConditionPo;

/**
 * 代理条件查询DAO。
 */
@Repository
public class BpmAgentConditionQueryDao extends MyBatisQueryDaoImpl<String, BpmAgentConditionPo> {
}
