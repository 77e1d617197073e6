package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * 流程操作日志查询DAO。
 */
@Repository
public class BpmOperLogQueryDao extends MyBatisQueryDaoImpl<String, BpmOperLogPo> {
}
