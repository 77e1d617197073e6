package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;

/**
 * BpmTaskReminder 查询DAO
 */
@Repository
public class BpmTaskReminderQueryDao extends MyBatisQueryDaoImpl<String, BpmTaskReminderPo> {
}
