package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

/**
 * 会签投票DAO。
 */
@Repository
public class BpmTaskSignDao extends MyBatisDaoImpl<String, BpmTaskSignPo> {
}
