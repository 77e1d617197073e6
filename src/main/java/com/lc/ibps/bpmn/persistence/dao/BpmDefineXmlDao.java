package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;

/**
 * 流程定义XML DAO。
 */
@Repository
public class BpmDefineXmlDao extends MyBatisDaoImpl<String, BpmDefineXmlPo> {
}
