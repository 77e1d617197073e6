package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

/**
 * 任务变更DAO。
 */
@Repository
public class BpmTaskChangeDao extends MyBatisDaoImpl<String, BpmTaskChangePo> {
}
