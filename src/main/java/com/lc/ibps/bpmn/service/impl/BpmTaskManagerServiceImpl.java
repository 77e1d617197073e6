/*
 * Ends, locks, unlocks, suspends and resumes workflow processes, each reached through a task id.
 * Ending a process works on the whole instance tree above each task. It stamps end times on every
 * instance, deletes execution, assignment and task rows, and marks pending approvals and instances
 * as manually ended. It then copies approvals and instances into history, deletes the live rows,
 * and logs one operation per task. Lock and unlock read the current lock holder and refuse with
 * that user's full name. The class-level @Transactional runs each public call in one Spring
 * transaction.
 */
package com.lc.ibps.bpmn.service.impl;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.api.service.BpmTaskManagerService;
import com.lc.ibps.bpmn.builder.BpmOperLogBuilder;
import com.lc.ibps.bpmn.domain.ActExecution;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.domain.BpmCommonStatment;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.ActExecutionRepository;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmCommonStatmentRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmPermissionUtil;
import com.lc.ibps.bpmn.utils.BpmUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * BPM任务管理的操作 服务实现类
 * 
 *
 */
@Service
@Transactional
public class BpmTaskManagerServiceImpl implements BpmTaskManagerService {

	@Resource
	private ActExecutionRepository actExecutionRepository;
	@Resource
	private BpmInstRepository bpmInstRepository;
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private BpmApproveRepository bpmApproveRepository;
	@Resource
	private BpmTaskAssignRepository bpmTaskAssignRepository;
	@Resource
	private BpmCommonStatmentRepository bpmCommonStatmentRepository;
	@Resource
	private BpmProcInstService bpmInstService;
	@Autowired
	private IPartyUserService partyUserService;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lc.ibps.bpmn.api.service.BpmTaskManagerService#
	 * endProcessByTaskIds(java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endProcessByTaskIds(String taskIds, String messageType,
			String cause, final String curUser) throws Exception {
		// taskIds is a comma-separated list. Instance ids for all tasks are fetched in one batch
		// before the loop, so an id with no stored task maps to null.
		String[] ids = StringUtil.split(taskIds, ",");
		Map<String, String> taskIdInstIdMap = getTaskInstMap(ids);
		// Records instance ids already handled in this call; only the keys are read, and the value
		// 0 carries no meaning.
		Map<String, Integer> instIdMap = new HashMap<String, Integer>();
		for (String taskId : ids) {

			// 权限验证
			BpmPermissionUtil.validatePression(taskId,
					ActionType.END_PROCESS.getKey(), curUser);
			// The permission check above runs for every id before the skip test, so a denied id
			// aborts the call even if it would have been skipped.
			IBpmTask bpmTask = bpmTaskRepository.get(taskId);
			String tmpInstId = taskIdInstIdMap.get(taskId);
			LoggerFactory.getLogger(this.getClass()).debug(
					"tmpInstId={},taskId={}", tmpInstId, taskId);
			// In effect, an id is skipped when its mapped instance id is blank or its task no
			// longer loads.
			if ((StringUtil.isNotBlank(tmpInstId)
					&& instIdMap.containsKey(tmpInstId) && BeanUtils
						.isEmpty(bpmTask))
					|| StringUtil.isBlank(tmpInstId) || BeanUtils.isEmpty(bpmTask)) {
				continue;
			}

			String instId = bpmTask.getProcInstId();
			instIdMap.put(tmpInstId, 0);

			// Ending starts from the top-level instance, so the whole tree is closed, not just the
			// task's own instance.
			BpmInstPo topInst = (BpmInstPo) bpmInstRepository
					.getTopBpmProcInst(instId);
			if (BeanUtils.isEmpty(topInst)) {
				continue;
			}

			String topInstId = topInst.getId();
			// instList drives every bulk delete, status update and archive below.
			List<String> instList = bpmInstRepository.findIdsByParentId(
					topInstId, true);

			BpmInstPo tmpInst = null;
			// 修改流程实例的结束时间
			for (String tmpInstid : instList) {
				tmpInst = bpmInstRepository.get(tmpInstid);
				tmpInst.setUpdateBy(curUser);
				tmpInst.setUpdateTime(new Date());

				tmpInst.setEndTime(new Date());
				// The duration is in seconds from creation to the end time just set; for example,
				// created 10:00:00 and ended 10:02:30 gives 150.
				tmpInst.setDuration(DateUtil.between(tmpInst.getCreateTime(),
						tmpInst.getEndTime(), DateUnit.SECOND));
				// 更新流程实例
				BpmInst bpmInstDomain = bpmInstRepository.newInstance(tmpInst);
				bpmInstDomain.update();
			}

			// 删除执行跟踪
			ActExecution actExecutionDomain = actExecutionRepository
					.newInstance();
			actExecutionDomain.delByInstList(instList);
			// The task's own instance id is also passed to delete, besides the list.
			actExecutionDomain.delete(instId);

			// 删除任务分配记录
			BpmTaskAssign bpmTaskAssignDomain = bpmTaskAssignRepository
					.newInstance();
			bpmTaskAssignDomain.delByInst(instList);

			// 删除任务记录
			BpmTask bpmTaskDomain = bpmTaskRepository.newInstance();
			bpmTaskDomain.delByInst(instList);

			// 更新流程审批节点为手动结束的状态
			BpmApprove bpmApproveDomain = bpmApproveRepository.newInstance();
			// Pending approval records of the task's own instance are set to MANUAL_END, with
			// cause stored as the reason.
			bpmApproveDomain.updStatusByWait(instId, null,
					com.lc.ibps.bpmn.api.constant.NodeStatus.MANUAL_END.getKey(),
					curUser, cause);

			// 更新流程实例结束状态
			BpmInst bpmInstDomain = bpmInstRepository.newInstance();
			bpmInstDomain.updateStatusByInstanceIds(
					instList,
					com.lc.ibps.bpmn.api.constant.ProcInstStatus.STATUS_MANUAL_END
							.getKey(), curUser, cause);

			// 迁移 流程实例、审批历史
			for (String tmpInstid : instList) {
				// Each archive step comes before the matching delete; the other order would leave
				// nothing to copy into history.
				bpmApproveDomain.archiveHistory(tmpInstid);
				// 归档后删除
				bpmApproveDomain.delByInstId(tmpInstid);

				bpmInstDomain.createHistory(tmpInstid);
				// 归档后删除
				bpmInstDomain.delete(tmpInstid);
			}

			// 更新任务耗时问题
			BpmCommonStatment bpmCommonStatment = bpmCommonStatmentRepository
					.newInstance();
			bpmCommonStatment.updataTimes(cause, curUser,
					ProcInstStatus.STATUS_MANUAL_END.getKey());

			// One operation log per ended task, built from the task object loaded before its row
			// was deleted.
			saveLog(bpmTask, BpmOperTypeEnum.MANUAL_END, curUser, cause);
		}
	}

	/**
	 * 通过任务ID获取任务和流程实例ID映射
	 * 
	 * @param ids
	 * @return
	 */
	private Map<String, String> getTaskInstMap(String[] ids) {
		// Ids that match no stored task are absent from the result, so lookups for them return
		// null.
		Map<String, String> taskIdInstIdMap = new HashMap<String, String>();
		List<BpmTaskPo> tasks = bpmTaskRepository.findByIds(Arrays.asList(ids));
		for (BpmTaskPo task : tasks) {
			taskIdInstIdMap.put(task.getId(), task.getProcInstId());
		}
		return taskIdInstIdMap;
	}

	/**
	 * The builder fills the log from the task and user; cause becomes the log content.
	 */
	private void saveLog(IBpmTask bpmTask, BpmOperTypeEnum operType, String curUser, String cause) {
		BpmOperLogPo po = BpmOperLogBuilder.build(bpmTask, operType, curUser);

		po.setContent(cause);
		BpmUtil.createBpmOperLog(po);
	}

	/**
	 * Any existing lock holder, including the same user, makes the call fail with that holder's
	 * name. Otherwise the lock user is set to userId and the task is locked.
	 */
	public void lock(String userId, String taskId) {
		String lockUser = bpmTaskRepository.isLock(taskId);
		if(StringUtil.isNotEmpty(lockUser)){
			String userName =  getFullName(lockUser);
			
			throw new BaseException("锁定任务失败，任务已被【" + userName + "】锁定！");
		}
		
		BpmTaskPo po = bpmTaskRepository.get(taskId);
		po.setLockUser(userId);
		BpmTask bpmTaskDomain = bpmTaskRepository.newInstance(po);
		bpmTaskDomain.lock();
	}

	/**
	 * isSuper must be non-null because it is unboxed. Super callers skip the holder check.
	 */
	public void unlock(String userId, Boolean isSuper, String taskId) {
		if (!isSuper) {
			// For non-super callers, a non-empty holder returned here aborts the unlock.
			String lockUser = bpmTaskRepository.isLockByUserId(taskId, userId);
			if(StringUtil.isNotEmpty(lockUser)){
				String userName =  getFullName(lockUser);
				throw new BaseException("解锁任务失败，任务已被【" + userName + "】锁定！");
			}
		}

		BpmTaskPo po = bpmTaskRepository.get(taskId);
		// The caller is stored as lock user on the object passed to unlock.
		po.setLockUser(userId);
		BpmTask bpmTaskDomain = bpmTaskRepository.newInstance(po);
		bpmTaskDomain.unlock();
	}

	/**
	 * Returns 未知 ("unknown") when the user service call fails or returns no user.
	 */
	private String getFullName(String lockUser) {
		User user = null;
		APIResult<PartyUserPo> userResult = partyUserService.get(lockUser);
		if(userResult.isSuccess()){
			user = userResult.getData();
		}
		return BeanUtils.isEmpty(user) ? "未知" : user.getFullname();
	}
	
	/**
	 * Suspends the engine-level instance found through getBpmnInstId. A task id with no stored
	 * task throws instead.
	 */
	public void suspendProcess(String taskId) {
		BpmTaskPo task = bpmTaskRepository.get(taskId);
		if (BeanUtils.isEmpty(task)) {
			throw new BaseException("未找到任务！");
		}
		bpmInstService.suspendProcInst(task.getBpmnInstId());
		
	}

	/**
	 * Mirrors suspendProcess: it resumes the engine instance of the task and throws when the task
	 * is not found.
	 */
	public void recoverProcess(String taskId) {
		BpmTaskPo task = bpmTaskRepository.get(taskId);
		if (BeanUtils.isEmpty(task)) {
			throw new BaseException("未找到任务！");
		}
		bpmInstService.recoverProcInst(task.getBpmnInstId());
		
	}

}
