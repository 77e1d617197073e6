package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

/**
 * BpmTrigerFlow 增删改DAO
 */
@Repository
public class BpmTrigerFlowDao extends MyBatisDaoImpl<String, BpmTrigerFlowPo> {
}
