package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmBusRelPo;

/**
 * 流程业务数据关系DAO。
 */
@Repository
public class BpmBusRelDao extends MyBatisDaoImpl<String, BpmBusRelPo> {
}
