package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

/**
 * 流程实例DAO。
 */
@Repository
public class BpmInstDao extends MyBatisDaoImpl<String, BpmInstPo> {
}
