package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;

/**
 * 任务变更执行人DAO。
 */
@Repository
public class BpmTaskChangeAssignDao extends MyBatisDaoImpl<String, BpmTaskChangeAssignPo> {
}
