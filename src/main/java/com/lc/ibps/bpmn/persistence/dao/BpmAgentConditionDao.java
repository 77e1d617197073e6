package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentConditionPo;

/**
 * 代理条件DAO。
 */
@Repository
public class BpmAgentConditionDao extends MyBatisDaoImpl<String, BpmAgentConditionPo> {
}
