package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;

/**
 * 流程定义XML查询DAO。
 */
@Repository
public class BpmDefineXmlQueryDao extends MyBatisQueryDaoImpl<String, BpmDefineXmlPo> {
}
