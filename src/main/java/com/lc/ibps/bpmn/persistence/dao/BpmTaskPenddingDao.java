package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPenddingPo;

/**
 * 待办任务DAO。
 */
@Repository
public class BpmTaskPenddingDao extends MyBatisDaoImpl<String, BpmTaskPenddingPo> {
}
