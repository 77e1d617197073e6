/*
 * Declares lookups of the reminder settings of a process definition, for one node or for all of
 * them, plus domain factories.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmTaskReminder;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;

/**
 * 节点催办仓库接口。
 */
public interface BpmTaskReminderRepository {

	BpmTaskReminder newInstance();

	BpmTaskReminder newInstance(BpmTaskReminderPo po);

	/**
	 * 按流程定义ID和节点ID查询催办，节点ID为null时查询全部节点。
	 */
	List<BpmTaskReminderPo> findByDefIdAndNodeId(String defId, String nodeId);

	/**
	 * All reminders of a definition, whatever the node.
	 */
	List<BpmTaskReminderPo> findByDefId(String defId);
}
