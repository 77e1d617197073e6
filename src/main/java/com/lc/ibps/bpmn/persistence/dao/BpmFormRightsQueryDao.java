package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

/**
 * 流程表单权限 查询DAO
 */
@Repository
public class BpmFormRightsQueryDao extends MyBatisQueryDaoImpl<String, BpmFormRightsPo> {
}
