package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPenddingPo;

/**
 * 待办任务查询DAO。
 */
@Repository
public class BpmTaskPenddingQueryDao extends MyBatisQueryDaoImpl<String, BpmTaskPenddingPo> {
}
