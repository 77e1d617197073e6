package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

/**
 * 任务候选人DAO。
 */
@Repository
public class BpmTaskAssignDao extends MyBatisDaoImpl<String, BpmTaskAssignPo> {
}
