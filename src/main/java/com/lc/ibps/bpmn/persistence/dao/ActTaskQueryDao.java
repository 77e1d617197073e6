package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.ActTaskPo;

/**
 * 引擎任务查询DAO。
 */
@Repository
public class ActTaskQueryDao extends MyBatisQueryDaoImpl<String, ActTaskPo> {
}
