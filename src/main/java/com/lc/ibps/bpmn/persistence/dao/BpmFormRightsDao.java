package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

/**
 * 流程表单权限 增删改DAO
 */
@Repository
public class BpmFormRightsDao extends MyBatisDaoImpl<String, BpmFormRightsPo> {
}
