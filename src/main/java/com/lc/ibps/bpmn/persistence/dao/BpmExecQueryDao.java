package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;

/**
 * 流程执行记录查询DAO。
 */
@Repository
public class BpmExecQueryDao extends MyBatisQueryDaoImpl<String, BpmExecPo> {
}
