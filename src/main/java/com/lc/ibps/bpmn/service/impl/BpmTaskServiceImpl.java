/*
 * Reads and changes workflow task records: it looks up tasks, works out who may act on one, locks
 * and unlocks tasks, checks whether a step that has been passed on can be recalled, adds
 * candidates, and builds a task record from an engine delegate task. Task rows come from
 * BpmTaskRepository and candidate rows from BpmTaskAssignRepository. A candidate row of type
 * "employee" is matched against a user id, and any other type is treated as a group. getUserByTask
 * and canAccessTask both let the task owner win before any candidate is consulted. The class-level
 * @Transactional runs each public method in a Spring transaction.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.identity.BpmIdentityConverter;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.api.service.BpmDefineService;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmExecSeqRepository;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务服务接口类。
 */
@Service
@Transactional
public class BpmTaskServiceImpl implements BpmTaskService {

	@Resource
	private BpmTaskAssignRepository bpmTaskAssignRepository;
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private BpmIdentityExtractService bpmIdentityExtractService;
	@Resource
	private BpmIdentityConverter bpmIdentityConverter;

	@Resource
	private BpmTaskAssign bpmTaskAssignDomain;
	@Resource
	private NatTaskService natTaskService;

	@Resource
	private BpmExecRepository bpmExecRepository;
	@Resource
	private BpmExecSeqRepository bpmExecSeqRepository;

	@Override
	public IBpmTask getByTaskId(String taskId) {
		if (StringUtil.isEmpty(taskId)) {
			throw new RuntimeException("任务ID为空！");
		}
		return bpmTaskRepository.get(taskId);
	}

	@Override
	public List<Map<String, String>> getUserByTask(String taskId) {
		if (StringUtil.isEmpty(taskId)) {
			throw new RuntimeException("任务ID为空！");
		}

		List<Map<String, String>> userList = new ArrayList<Map<String, String>>();
		if (StringUtil.isEmpty(taskId)) {
			return userList;
		}

		IBpmTask bpmTask = bpmTaskRepository.get(taskId);
		if (bpmTask == null)
			return userList;

		// When StringValidator.isZeroEmpty does not flag the owner id, the result is a single
		// employee entry for the owner and candidates are ignored; otherwise the candidate
		// identities are expanded into user maps.
		if (!StringValidator.isZeroEmpty(bpmTask.getOwnerId())) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", bpmTask.getOwnerId());
			map.put("type", "employee");
			userList.add(map);
		} else {
			// 获取任务的指定人员
			List<BpmIdentity> identities = getTaskAssginer(bpmTask.getId());

			// The extractor's list replaces the empty list built above, so the caller gets
			// whatever it returns for these identities.
			userList = bpmIdentityExtractService.extractUser(identities);
		}

		return userList;
	}

	@Override
	public List<IBpmTask> getTaskByInstUser(String instId, String userId) {
		if (StringUtil.isEmpty(instId)) {
			throw new RuntimeException("流程实例ID为空！");
		}

		if (StringUtil.isEmpty(userId)) {
			throw new RuntimeException("用户ID为空！");
		}

		return convert(bpmTaskRepository.findByInstUser(instId, userId));
	}

	@Override
	public List<IBpmTask> getAllTask(QueryFilter filter) {
		return convert(bpmTaskRepository.query(filter));
	}

	/**
	 * BpmTaskPo already implements IBpmTask, so each row is returned as is, with no copy or
	 * mapping.
	 */
	private IBpmTask convert(BpmTaskPo defaultBpmTask) {
		return defaultBpmTask;
	}

	/**
	 * Keeps the repository's order; an empty query result gives an empty list, not null.
	 */
	private List<IBpmTask> convert(List<BpmTaskPo> defaultBpmTasks) {
		List<IBpmTask> bpmTasks = new ArrayList<IBpmTask>();
		for (BpmTaskPo defaultBpmTask : defaultBpmTasks) {
			bpmTasks.add(convert(defaultBpmTask));
		}
		return bpmTasks;
	}

	@Override
	public boolean canAccessTask(String taskId, String userId, List<String> groups) {
		if (StringUtil.isEmpty(taskId)) {
			throw new RuntimeException("任务ID为空！");
		}

		if (StringUtil.isEmpty(userId)) {
			throw new RuntimeException("用户ID为空！");
		}

		// An unknown task id denies access instead of throwing.
		IBpmTask task = bpmTaskRepository.get(taskId);
		if (task == null)
			return false;
		if (userId.equals(task.getOwnerId()))
			return true;

		List<BpmTaskAssignPo> candidateList = bpmTaskAssignRepository.getByTask(taskId);
		// Example: userId "u1", groups ["g1"]; a row {type "employee", executor "u1"} grants
		// access, and so does a row {type "org", executor "g1"} through the groups list. groups is
		// consulted only when a non-employee row is reached before a match.
		for (BpmTaskAssignPo candidate : candidateList) {
			String executor = candidate.getExecutor();
			if ("employee".equals(candidate.getType())) {
				if (userId.equals(executor))
					return true;
			} else {
				if (groups.contains(executor))
					return true;
			}
		}
		return false;
	}

	@Override
	public void lockTask(String taskId, String userId) {
		if (StringUtil.isEmpty(taskId)) {
			throw new RuntimeException("任务ID为空！");
		}

		if (StringUtil.isEmpty(userId)) {
			throw new RuntimeException("用户ID为空！");
		}
		// Only the id and lock user are set on a bare po; the repository wraps it into a domain
		// object, and lock() acts on that state.
		BpmTaskPo po = new BpmTaskPo();
		po.setId(taskId);
		po.setLockUser(userId);
		BpmTask bpmTaskDomain = bpmTaskRepository.newInstance(po);
		bpmTaskDomain.lock();
	}

	@Override
	public void unlockTask(String taskId) {
		if (StringUtil.isEmpty(taskId)) {
			throw new RuntimeException("任务ID为空！");
		}
		
		// Unlocking needs only the task id, so no user is set on the po.
		BpmTaskPo po = new BpmTaskPo();
		po.setId(taskId);
		BpmTask bpmTaskDomain = bpmTaskRepository.newInstance(po);
		bpmTaskDomain.unlock();
	}

	/**
	 * Only validates: for every execution that follows this task's execution, it throws
	 * BaseException at the first one that is not a sign or user task, is not in init status, has
	 * no task row, or whose task is locked. If all pass, it returns without changing anything.
	 */
	@Override
	public void recover(String procInstId, String taskId, String targetNodeId) {

		BpmExecPo execPo = bpmExecRepository.getByTaskId(taskId);
		List<BpmExecSeqPo> execSeqList = bpmExecSeqRepository.findBySrcExecId(execPo.getId());
		// With no following execution there is nothing to take back.
		if (BeanUtils.isEmpty(execSeqList)) {
			throw new BaseException("无后续任务，无法撤回。");
		}
		BpmExecPo execPoTemp = null;
		BpmTaskPo taskPo = null;
		for (BpmExecSeqPo execSeqPo : execSeqList) {
			execPoTemp = bpmExecRepository.get(execSeqPo.getTargetExecId());
			if (!(NodeType.SIGNTASK.getKey().equals(execPoTemp.getNodeType()) || NodeType.USERTASK.getKey().equals(execPoTemp.getNodeType()))) {
				throw new BaseException("下一个节点不是会签或普通节点，无法撤回。");
			}
			// Comparing intValue() compares the numbers themselves, not the wrapper objects.
			if (BpmExecPo.EXEC_STATUS_INIT.intValue() != execPoTemp.getExecStatus().intValue()) {
				throw new BaseException("下一个节点任务已被处理，无法撤回。");
			}

			taskPo = bpmTaskRepository.get(execPoTemp.getTaskId());

			// A missing task row is reported the same way as a task that has already been handled.
			if (BeanUtils.isEmpty(taskPo)) {
				throw new BaseException("下一个节点任务已被处理，无法撤回。");
			}
			if (taskPo.getLockState() == BpmTaskPo.LOCK) {
				throw new BaseException("下一个节点任务已被锁定，无法撤回。");
			}
		}
	}

	@Override
	public void addAssginUsers(String taskId, String[] userIds) {
		if (StringUtil.isEmpty(taskId)) {
			throw new RuntimeException("任务ID为空！");
		}

		if (BeanUtils.isEmpty(userIds)) {
			throw new RuntimeException("候选人ID列表为空！");
		}

		// The user ids become identities and then pass through the same checks and storage as
		// addAssginer.
		List<BpmIdentity> bpmidentity = bpmIdentityConverter.convertByUserIdList(Arrays.asList(userIds));

		addAssginer(taskId, bpmidentity);
	}

	@Override
	public void addAssginer(String taskId, List<BpmIdentity> candidates) {
		if (StringUtil.isEmpty(taskId)) {
			throw new RuntimeException("任务ID为空！");
		}

		if (BeanUtils.isEmpty(candidates)) {
			throw new RuntimeException("候选人列表为空！");
		}

		bpmTaskAssignDomain.addCandidate(taskId, candidates);
	}

	@Override
	public List<BpmIdentity> getTaskAssginer(String taskId) {
		if (StringUtil.isEmpty(taskId)) {
			throw new RuntimeException("任务ID为空！");
		}

		List<BpmIdentity> bpmIdentites = new ArrayList<BpmIdentity>();
		// Mapping example: a row {type "org", executor "o1"} becomes identity type "party", group
		// type "org", id "o1"; a row {type "employee", executor "u1"} becomes type "employee", id
		// "u1". Order follows the repository rows.
		List<BpmTaskAssignPo> candidateList = bpmTaskAssignRepository.getByTask(taskId);
		for (BpmTaskAssignPo candiate : candidateList) {
			DefaultBpmIdentity bpmId = new DefaultBpmIdentity();

			if ("employee".equals(candiate.getType())) {
				bpmId.setType("employee");
			} else {
				bpmId.setType("party");
				bpmId.setGroupType(candiate.getType());
			}
			bpmId.setId(candiate.getExecutor());

			bpmIdentites.add(bpmId);
		}
		return bpmIdentites;
	}

	@Override
	public IBpmTask convertTask(BpmDelegateTask delegateTask) {
		// Subject and instance id come from the process variables "subject_" and "instanceId_",
		// cast to String; a missing variable leaves the field null.
		String taskId = delegateTask.getId();
		String subject = (String)delegateTask.getVariable("subject_");
		String instId = (String)delegateTask.getVariable("instanceId_");
		String bpmnDefId = delegateTask.getBpmnDefId();

		// The definition service is fetched from the Spring context at call time rather than
		// injected; its record supplies the definition id, key, name and type.
		BpmDefineService bpmDefinitionService = AppUtil.getBean(BpmDefineService.class);
		BpmDefinePo def = (BpmDefinePo)bpmDefinitionService.getByBpmnDefId(bpmnDefId);

		BpmTaskPo task = new BpmTaskPo();
		// The engine task id is used both as the record id and as its task id.
		task.setId(taskId);
		task.setSubject(subject);
		task.setTaskId(taskId);
		task.setDueTime(delegateTask.getDueDate());
		task.setSuspendState(delegateTask.getSuspensionState());
		task.setExecId(delegateTask.getExecutionId());
		// A task with an empty name falls back to its node key, so a name is set whenever the node
		// key is.
		String taskName = StringUtil.isNotEmpty(delegateTask.getName()) ? delegateTask.getName() : delegateTask.getTaskDefinitionKey();
		task.setName(taskName);
		task.setNodeId(delegateTask.getTaskDefinitionKey());
		task.setProcInstId(instId);
		task.setBpmnInstId(delegateTask.getProcessInstanceId());
		task.setPriority(delegateTask.getPriority());

		task.setProcDefId(def.getDefId());
		task.setProcDefKey(def.getDefKey());
		task.setProcDefName(def.getName());
		// Every converted task starts in the NORMAL status.
		task.setStatus(TaskType.NORMAL.name());
		task.setBpmnDefId(bpmnDefId);
		task.setTypeId(def.getTypeId());

		return task;
	}

	@Override
	public void setTaskSkip(IBpmTask bpmTask, String curUserId) {
		BpmUtil.setTaskSkip(bpmTask, curUserId);
	}

	@Override
	public IBpmTask getTaskId(String taskId) {
		return bpmTaskRepository.getTaskId(taskId);
	}

	@Override
	public List<IBpmTask> queryByUser(String userId, Map<String, String> groupMap, Page page) {
		// Paging is passed through to the repository, and rows are returned in its order without
		// mapping.
		List<BpmTaskPo> list = bpmTaskRepository.queryByUser(userId, groupMap, page);
		return convert(list);
	}

	public Integer countByUser(String userId, Map<String, String> groupMap, Page page) {
		List<BpmTaskPo> list = bpmTaskRepository.queryByUser(userId, groupMap, (Page) null);
		// The count is the size of the unpaged result, so it is not capped by the page; an empty
		// result gives 0.
		return BeanUtils.isNotEmpty(list) ? list.size() : 0;
	}

	public String queryByUser(String userId, Map<String, String> groupMap, QueryFilter queryFilter) {
		List<BpmTaskPo> list = bpmTaskRepository.queryByUser(userId, groupMap, queryFilter);
		// Returns the list's toString(), "[a, b]" built from each row's own toString(), rather
		// than structured data.
		return list.toString();
	}
}
