/*
 * Gathers the parties to resolve for each task into one name-translation request.
 */
package com.lc.ibps.bpmn.builder;

import java.util.List;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.org.vo.PartyEntityTransVo;

/**
 * 流程任务构建器。
 */
public class BpmTaskBuilder {

	/**
	 * 构建任务执行人的名称转换请求，按任务ID：有所属人时为所属人，否则为候选人。
	 */
	public static PartyEntityTransVo buildTrans(List<BpmTaskPo> list, String currentUserId) {
		BpmTaskAssignRepository bpmTaskAssignRepository = AppUtil.getBean(BpmTaskAssignRepository.class);
		PartyEntityTransVo trans = new PartyEntityTransVo();
		for (BpmTaskPo po : list) {
			// A task with an owner contributes only that owner, as an employee, and its assignment
			// rows are not read.
			if (!StringValidator.isZeroEmpty(po.getOwnerId())) {
				trans.add(po.getId(), "employee", po.getOwnerId());
				continue;
			}
			// Otherwise every assignment row adds its type and executor under the task ID; a task
			// with no rows adds nothing.
			for (BpmTaskAssignPo assign : bpmTaskAssignRepository.getByTask(po.getId())) {
				trans.add(po.getId(), assign.getType(), assign.getExecutor());
			}
		}
		return trans;
	}
}
