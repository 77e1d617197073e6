package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

/**
 * 流程定义查询DAO。
 */
@Repository
public class BpmDefineQueryDao extends MyBatisQueryDaoImpl<String, BpmDefinePo> {
}
