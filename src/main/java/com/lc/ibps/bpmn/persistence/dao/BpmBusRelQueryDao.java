package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmBusRelPo;

/**
 * 流程业务数据关系查询DAO。
 */
@Repository
public class BpmBusRelQueryDao extends MyBatisQueryDaoImpl<String, BpmBusRelPo> {
}
