/*
 * Execution record DAO with two writes: cancelling the pending records of one node in an instance,
 * and deleting records by id together with their connections.
 */
package com.lc.ibps.bpmn.persistence.dao;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;

/**
 * 流程执行记录DAO。
 */
@Repository
public class BpmExecDao extends MyBatisDaoImpl<String, BpmExecPo> {

	/**
	 * 取消实例节点上待执行的执行记录。
	 */
	public void cancelExec(String instId, String nodeId, Short status) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("instId", instId);
		params.put("nodeId", nodeId);
		params.put("status", status);
		// initStatus always comes from BpmExecPo.EXEC_STATUS_INIT, not from the caller.
		params.put("initStatus", BpmExecPo.EXEC_STATUS_INIT);
		// The end time comes from this JVM's clock at the moment of the call.
		params.put("endTime", new Date());
		sqlSessionTemplate.update(sql("cancelExec"), params);
	}

	/**
	 * 删除执行记录及其连线。
	 */
	public void removeByIds(List<String> ids) {
		Map<String, Object> params = Collections.singletonMap("ids", ids);
		// Connections are deleted first, using the same ids map as the record delete that follows.
		sqlSessionTemplate.delete(sql("removeSeqByExecIds"), params);
		sqlSessionTemplate.delete(sql("removeByIds"), params);
	}
}
