package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

/**
 * 流程代理查询DAO。
 */
@Repository
public class BpmAgentQueryDao extends MyBatisQueryDaoImpl<String, BpmAgentPo> {
}
