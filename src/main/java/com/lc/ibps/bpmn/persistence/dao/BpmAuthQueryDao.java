package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;

/**
 * BpmAuth 查询DAO
 */
@Repository
public class BpmAuthQueryDao extends MyBatisQueryDaoImpl<String, BpmAuthPo> {
}
