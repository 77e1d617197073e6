package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;

/**
 * BpmTrigerParam 增删改DAO
 */
@Repository
public class BpmTrigerParamDao extends MyBatisDaoImpl<String, BpmTrigerParamPo> {
}
