package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * 流程操作日志DAO。
 */
@Repository
public class BpmOperLogDao extends MyBatisDaoImpl<String, BpmOperLogPo> {
}
