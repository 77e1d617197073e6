package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

/**
 * 任务候选人查询DAO。
 */
@Repository
public class BpmTaskAssignQueryDao extends MyBatisQueryDaoImpl<String, BpmTaskAssignPo> {
}
