package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

/**
 * 流程实例历史查询DAO。
 */
@Repository
public class BpmInstHisQueryDao extends MyBatisQueryDaoImpl<String, BpmInstHisPo> {
}
