package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;

/**
 * 任务变更执行人查询DAO。
 */
@Repository
public class BpmTaskChangeAssignQueryDao extends MyBatisQueryDaoImpl<String, BpmTaskChangeAssignPo> {
}
