package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

/**
 * 引擎执行查询DAO。
 */
@Repository
public class ActExecutionQueryDao extends MyBatisQueryDaoImpl<String, ActExecutionPo> {
}
