package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

/**
 * 流程代理DAO。
 */
@Repository
public class BpmAgentDao extends MyBatisDaoImpl<String, BpmAgentPo> {
}
