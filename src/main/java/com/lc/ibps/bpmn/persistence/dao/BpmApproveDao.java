package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

/**
 * 审批意见DAO。
 */
@Repository
public class BpmApproveDao extends MyBatisDaoImpl<String, BpmApprovePo> {
}
