package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

/**
 * 流程实例历史DAO。
 */
@Repository
public class BpmInstHisDao extends MyBatisDaoImpl<String, BpmInstHisPo> {
}
