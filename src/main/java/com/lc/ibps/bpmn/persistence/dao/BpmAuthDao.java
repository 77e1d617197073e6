package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;

/**
 * BpmAuth 增删改DAO
 */
@Repository
public class BpmAuthDao extends MyBatisDaoImpl<String, BpmAuthPo> {
}
