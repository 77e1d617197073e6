package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;

/**
 * BpmTrigerParam 查询DAO
 */
@Repository
public class BpmTrigerParamQueryDao extends MyBatisQueryDaoImpl<String, BpmTrigerParamPo> {
}
