/*
 * Works out which action buttons a process node or task shows. getButtons starts from the node's
 * designed buttons or the defaults for its node type. It then drops buttons by node type, by the
 * handler's support type and action type against the task status, and, on sign nodes, by the
 * user's add-sign privilege. getButton puts the task's delegate, lock and suspend facts into a
 * parameter map and runs filterButtons on that result. authDefFilterButton separately strips
 * approval buttons from users who neither created the definition nor hold a task authorisation for
 * it.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Collections;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;
import com.lc.ibps.bpmn.api.plugin.task.TaskActionHandlerConfig;
import com.lc.ibps.bpmn.api.service.BpmTaskChangeService;
import com.lc.ibps.bpmn.api.service.SignService;
import com.lc.ibps.bpmn.helper.BpmButtonConfig;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmAuthDefRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and each call looks up its collaborators through AppUtil.getBean, so a
 * running application context is needed.
 */
public class BpmButtonUtil {

	/**
	 * 获取按钮，用于未创建任务时显示
	 * 
	 * @param bpmNodeDef
	 * @return
	 */
	public static List<Button> getButtons(IBpmNodeDefine bpmNodeDef) {

		// With no task the status later defaults to NORMAL, and the add-sign privilege check is
		// skipped.
		return getButtons(bpmNodeDef, null, null, null);
	}

	/**
	 * 获取环节按钮
	 * 
	 * @param bpmNodeDef
	 *            节点定义
	 * @param task
	 *            流程任务，用于未创建任务时显示
	 * @param userId
	 * @param groups
	 * @return
	 */
	public static List<Button> getButtons(IBpmNodeDefine bpmNodeDef, BpmTaskPo task, String userId, List<String> groups) {

		// The business data passed on is null, so the sign privilege check receives no data
		// object.
		return getButtons(bpmNodeDef, task, null, userId, groups);
	}

	/**
	 * 获取环节按钮，并按节点类型、任务状态及加签权限过滤
	 * 
	 * @param bpmNodeDef
	 *            节点定义
	 * @param task
	 *            流程任务，用于未创建任务时显示
	 * @param dataObject
	 *            业务数据
	 * @param userId
	 * @param groups
	 * @return
	 */
	public static List<Button> getButtons(IBpmNodeDefine bpmNodeDef, BpmTaskPo task, DataObjectModel dataObject, String userId, List<String> groups) {
		// 环节类型
		NodeType nodeType = bpmNodeDef.getType();
		// If the node has no designed buttons but its local properties mark buttons as
		// initialized, this list stays empty and the method returns it at once.
		List<Button> buttons = new ArrayList<Button>();
		// 流程设计时优先获取
		if (BeanUtils.isNotEmpty(bpmNodeDef.getButtonList())) {
			// The filtering below works on a copy, so the node definition keeps all its buttons.
			buttons = new ArrayList<Button>(bpmNodeDef.getButtonList());
		} else if (BeanUtils.isEmpty(bpmNodeDef.getLocalProperties()) || !bpmNodeDef.getLocalProperties().isButtonInitialized()) {
			// 按类型默认获取
			buttons = BpmButtonConfig.getButtons(nodeType);
		}
		if (BeanUtils.isEmpty(buttons)) {
			return buttons;
		}

		// A missing task counts as a normal task, e.g. the first overload always filters as if the
		// status were NORMAL.
		String status = (BeanUtils.isNotEmpty(task)) ? task.getStatus() : TaskType.NORMAL.getKey();

		// Each button alias is mapped to a handler definition, whose support type and action type
		// drive every check below.
		TaskActionHandlerConfig config = (TaskActionHandlerConfig) AppUtil.getBean("taskActionHandlerConfig");
		List<Button> buttons2remove = new ArrayList<>();
		// Removals are collected and applied after the loop, since removing from the list inside a
		// for-each loop would throw ConcurrentModificationException.
		for (Button button : buttons) {
			ITaskActionHandlerDefine taskActionHandlerDef = config.getTaskActionHandlerDef(button.getAlias());
			// 获取支持的类型
			String supportType = taskActionHandlerDef.getSupportType();
			// On sign nodes any handler name outside this set is dropped before the support-type
			// checks run; buttons in the set still face the checks below.
			if (bpmNodeDef.getType().equals(NodeType.SIGNTASK)) {
				// 会签节点仅保留以下按钮
				if (!taskActionHandlerDef.getName().equals(BpmOperTypeEnum.AGREE.getKey()) // 同意
						&& !taskActionHandlerDef.getName().equals(BpmOperTypeEnum.LOCK.getKey())// 锁定
						&& !taskActionHandlerDef.getName().equals(BpmOperTypeEnum.UNLOCK.getKey())// 解锁
						&& !taskActionHandlerDef.getName().equals("forceUnlock")// 强制解锁
						&& !taskActionHandlerDef.getName().equals(BpmOperTypeEnum.ABANDON.getKey())// 弃权
						&& !taskActionHandlerDef.getName().equals(BpmOperTypeEnum.OPPOSE.getKey())// 反对
						&& !taskActionHandlerDef.getName().equals(BpmOperTypeEnum.ADD_SIGN.getKey())// 加签
						&& !taskActionHandlerDef.getName().equals(BpmOperTypeEnum.REJECT.getKey())// 拒绝
						&& !taskActionHandlerDef.getName().equals(BpmOperTypeEnum.REJECT_TO_START.getKey())// 拒绝到发起人
						&& !taskActionHandlerDef.getName().equals("approvalHistory") // 审批历史
						&& !taskActionHandlerDef.getName().equals(BpmOperTypeEnum.FLOW_IMAGE.getKey())// 流程图
						&& !taskActionHandlerDef.getName().equals("print") // 打印
						&& !taskActionHandlerDef.getName().equals("endProcess") // 结束流程
						&& !taskActionHandlerDef.getName().equals("delegate") // 委托
						&& !taskActionHandlerDef.getName().equals("startCommu") // 发起沟通
						&& !taskActionHandlerDef.getName().equals("commu") // 沟通
						&& !taskActionHandlerDef.getName().equals("suspendProcess") // 挂起流程
						&& !taskActionHandlerDef.getName().equals("recoverProcess") // 恢复流程
				) {
					buttons2remove.add(button);
					continue;
				}
			}
			// A support type of all skips every status check, so such a button is always kept once
			// it has passed the sign-node check.
			if ("all".equals(supportType)) { // 全部支持
				continue;
			}
			// "both" buttons stay on start nodes. On other nodes they fall through to the
			// action-type checks.
			if ("both".equals(supportType) && nodeType.equals(NodeType.START)) { // 发起和其他支持
				continue;
			}

			// Start-only buttons are removed on user and sign tasks; on other node types they fall
			// through to the action-type checks.
			if ("start".equals(supportType) && (nodeType.equals(NodeType.USERTASK) || nodeType.equals(NodeType.SIGNTASK))) { // 发起支持
				buttons2remove.add(button);
				continue;
			}

			// 普通按钮
			ActionType actionType = taskActionHandlerDef.getActionType();
			// 沟通时
			if (actionType.equals(ActionType.COMMU) && !TaskType.COMMU.getKey().equals(status)) {
				buttons2remove.add(button);
				continue;
			}
			// 转办时
			if (actionType.equals(ActionType.TRANS) && !TaskType.TRANSFORMED.getKey().equals(status)) {
				buttons2remove.add(button);
				continue;
			}
			// 处理拒绝按钮
			if (actionType.equals(ActionType.REJECT)) {
				// Reject-type buttons survive only for NORMAL or DELIVERTO status.
				if (!(TaskType.NORMAL.getKey().equals(status) || TaskType.DELIVERTO.getKey().equals(status))) {
					buttons2remove.add(button);
					continue;
				}
			}
			// 处理通过按钮
			if (actionType.equals(ActionType.APPROVE)) {
				// Approve-type buttons additionally survive for AGENT status.
				if (!(TaskType.NORMAL.getKey().equals(status) || TaskType.AGENT.getKey().equals(status) || TaskType.DELIVERTO.getKey().equals(status))) {
					buttons2remove.add(button);
					continue;
				}
			}

			// 其他类型按钮仅在正常状态下显示
			if (actionType.equals(ActionType.OTHER)) {
				if (!TaskType.NORMAL.getKey().equals(status)) {
					buttons2remove.add(button);
					continue;
				}
			}

			// 撤回按钮移除
			if (actionType.equals(ActionType.REVOKE)) {
				// Revoke-type buttons that reach this point are always removed.
				buttons2remove.add(button);
				continue;
			}
		}
		// 会签节点根据加签权限决定是否移除加签按钮
		if (bpmNodeDef.getType().equals(NodeType.SIGNTASK) && BeanUtils.isNotEmpty(task)) {
			Button removeAddSignBtn = findAddSignButtonToRemove(bpmNodeDef, task.getId(), userId, groups, dataObject, buttons);
			if (BeanUtils.isNotEmpty(removeAddSignBtn)) {
				buttons2remove.add(removeAddSignBtn);
			}
		}

		// removeAll matches entries with Button.equals.
		buttons.removeAll(buttons2remove);

		// A deep copy is returned, so in-place removal by filterButtons or edits by the caller do
		// not reach the button objects held in this list.
		return Collections.deepCopy(buttons);
	}

	/**
	 * 按钮过滤，权限判断并过滤流程流程按钮
	 * 
	 * @param buttons
	 * @param task
	 */
	public static void authDefFilterButton(List<Button> buttons, BpmTaskPo task) {
		List<Button> buttons2remove = new ArrayList<>();
		User currentUser = ContextUtil.getCurrentUser();
		// Super administrators keep every button, so the repositories are not queried for them.
		if (!currentUser.isSuper()) {// 非超级管理员
			BpmDefineRepository bpmDefineRepository = AppUtil.getBean(BpmDefineRepository.class);
			BpmDefinePo define = bpmDefineRepository.getByDefId(task.getProcDefId());
			if (BeanUtils.isEmpty(define)) {
				// A task whose definition cannot be found stops the call with an exception instead
				// of returning buttons.
				throw new BaseException("流程定义【" + task.getProcDefKey() + "】不存在或已被删除！");
			}
			// The creator of the process definition is treated as authorised without consulting
			// the authorisation records.
			boolean isOwner = currentUser.getUserId().equals(define.getCreateBy());
			BpmAuthDefRepository bpmAuthDefRepository = AppUtil.getBean(BpmAuthDefRepository.class);
			List<BpmAuthDefPo> list = bpmAuthDefRepository.findByUserIdFilter(currentUser.getUserId(), "task");
			boolean isExist = false;
			if (!isOwner && BeanUtils.isNotEmpty(list)) {
				for (BpmAuthDefPo bpmAuthDefPo : list) {
					// Any task-scoped authorisation whose definition key equals the task's key
					// grants access.
					if (task.getProcDefKey().equals(bpmAuthDefPo.getDefKey())) {
						isExist = true;
						break;
					}
				}
			}

			// 取非创建者且非任务鉴权
			if (!isOwner && !isExist) {
				// These buttons are built fresh, so they are removed only where Button.equals
				// treats them as equal to the entries in the list.
				buttons2remove.add(new Button(BpmOperTypeEnum.AGREE.getValue(), BpmOperTypeEnum.AGREE.getKey(), true));
				buttons2remove.add(new Button(BpmOperTypeEnum.OPPOSE.getValue(), BpmOperTypeEnum.OPPOSE.getKey(), true));
				buttons2remove.add(new Button(BpmOperTypeEnum.REJECT.getValue(), BpmOperTypeEnum.REJECT.getKey(), true));
				buttons2remove.add(new Button(BpmOperTypeEnum.REJECT_TO_START.getValue(), BpmOperTypeEnum.REJECT_TO_START.getKey(), true));
				buttons2remove.add(new Button(BpmOperTypeEnum.REJECT_TO_PREVIOUS.getValue(), BpmOperTypeEnum.REJECT_TO_PREVIOUS.getKey(), true));
				buttons2remove.add(new Button(BpmOperTypeEnum.LOCK.getValue(), BpmOperTypeEnum.LOCK.getKey(), true));
			}
		}
		buttons.removeAll(buttons2remove);
	}

	/**
	 * 按钮过滤
	 * 
	 * @param buttons
	 * @param params
	 * @return
	 *
	 */
	public static List<Button> filterButtons(List<Button> buttons, Map<String, Object> params) {
		// getButton always supplies these keys except lockUser, which is null when the task has no
		// lock user.
		Boolean isSuper = (Boolean) params.get("isSuper");
		String userId = (String) params.get("userId");
		Integer suspendState = (Integer) params.get("suspendState");
		Boolean isHiddenDelegate = (Boolean) params.get("isHiddenDelegate");
		String lockUser = (String) params.get("lockUser");

		List<Button> buttons2remove = new ArrayList<>();
		for (Button button : buttons) {
			// Example: with suspendState 2, reaching the recoverProcess button returns a list
			// holding only that button, and every other button is discarded.
			if (2 == suspendState && "recoverProcess".equals(button.getAlias())) {// 流程暂停时，仅显示恢复按钮
				List<Button> result = new ArrayList<>();
				result.add(button);
				return result;
			}
			boolean isRemove = false;
			switch (button.getAlias()) {
			case "suspendProcess":
				// A suspended process (state 2) hides the suspend button.
				if (2 == suspendState) {
					isRemove = true;
				}
				break;
			case "recoverProcess":
				// An active process (state 1) hides the recover button.
				if (1 == suspendState) {
					isRemove = true;
				}
				break;
			case "unlock":
				// Unlock is hidden when a user is known and is not the lock holder; a null
				// lockUser also counts as a different holder.
				if (StringUtil.isNotEmpty(userId) && !userId.equals(lockUser)) {// 锁定人并非当前用户
					isRemove = true;
				}
				break;
			case "forceUnlock":
				// Force-unlock is hidden for a non-super user who holds the lock themselves, and
				// for anyone when the lock user is "0".
				if ((!isSuper && userId.equals(lockUser)) || "0".equals(lockUser)) {// 非超级管理员且锁定人为当前用户，或锁定人为"0"
					isRemove = true;
				}
				break;
			case "lock":
				// Lock is hidden while someone other than "0" holds the lock; an empty or "0" lock
				// user leaves it visible.
				if (StringUtil.isNotEmpty(lockUser) && !"0".equals(lockUser)) {
					isRemove = true;
				}
				break;
			// The transfer and communication buttons in these cases are always removed here,
			// whatever the status filter in getButtons decided.
			case "agreeTrans":// 同意转办
				isRemove = true;
				break;
			case "opposeTrans":// 不同意转办
				isRemove = true;
				break;
			case "startTrans":// 转办
				isRemove = true;
				break;
			case "delegate": // 委托
				// isHiddenDelegate comes from getButton and is true unless transfer is allowed and
				// the task has no running change records.
				if (isHiddenDelegate) {
					isRemove = true;
				}
				break;
			case "startCommu": // 发起沟通
				isRemove = true;
				break;
			case "commu": // 沟通
				isRemove = true;
				break;
			}

			if (isRemove) {
				buttons2remove.add(button);
			}
		}

		// The caller's list is changed in place and the same instance is returned.
		buttons.removeAll(buttons2remove);

		return buttons;
	}

	/**
	 * Only called for sign nodes, which the cast to SignNodeDefine requires. It returns the first
	 * addSign button when the user's privileges contain neither ALL nor ALLOW_ADD_SIGN, otherwise
	 * null.
	 */
	private static Button findAddSignButtonToRemove(IBpmNodeDefine bpmNodeDef, String taskId, String userId, List<String> groups, DataObjectModel dataObject, List<Button> buttons) {
		NatTaskService natTaskService = AppUtil.getBean(NatTaskService.class);
		SignService signService = AppUtil.getBean(SignService.class);
		// The task's process variables feed the privilege rules together with the user, the groups
		// and the business data.
		Map<String, Object> variables = natTaskService.getVariables(taskId);
		List<PrivilegeMode> privilege = signService.getPrivilege(userId, groups, (SignNodeDefine) bpmNodeDef, variables, dataObject);
		if (!(privilege.contains(PrivilegeMode.ALL) || privilege.contains(PrivilegeMode.ALLOW_ADD_SIGN))) {
			for (Button btn : buttons) {
				if ("addSign".equals(btn.getAlias())) {
					return btn;
				}
			}
		}
		return null;
	}

	/**
	 * 获取当前用户在任务上可用的按钮
	 * 
	 * @param curUser
	 * @param dataObject
	 * @param task
	 * @param taskNodeDef
	 * @param gids
	 * @return
	 */
	public static List<Button> getButton(User curUser, DataObjectModel dataObject, BpmTaskPo task, IBpmNodeDefine taskNodeDef, List<String> gids) {
		List<Button> buttons = null;

		// Without a task, filterButtons is not applied, so the lock, suspend and delegate rules do
		// not run.
		if (BeanUtils.isEmpty(task)) {
			return getButtons(taskNodeDef, task, dataObject, curUser.getUserId(), gids);
		}
		// 返回参数
		Map<String, Object> params = new HashMap<>();
		// 流程定义
		IBpmDefineReader reader = AppUtil.getBean(IBpmDefineReader.class);
		BpmTaskChangeService bpmTaskChangeService = AppUtil.getBean(BpmTaskChangeService.class);
		IBpmProcDefine<IBpmProcExtendDefine> procDefine = reader.getBpmProcDefine(task.getProcDefId());

		BpmDefineAttributes attributes = procDefine.getBpmProcExtendDefine().getExtendAttributes();

		// Delegate is shown only when the definition allows transfer and no running change record
		// exists for the task.
		boolean allow = attributes.isAllowTransTo();
		if (allow) {
			List<BpmTaskChangePo> chgList = null;
			String listData = bpmTaskChangeService.findByTask(task.getId(), "running");
			chgList = JacksonUtil.getDTOList(listData, BpmTaskChangePo.class);
			if (BeanUtils.isEmpty(chgList)) {
				params.put("isHiddenDelegate", false);
			} else {
				params.put("isHiddenDelegate", true);
			}
		} else {
			params.put("isHiddenDelegate", true);
		}
		params.put("userId", curUser.getUserId());
		params.put("isSuper", curUser.isSuper());
		params.put("suspendState", task.getSuspendState());
		// lockUser is put only when it is non-empty, so filterButtons sees null for an unlocked
		// task.
		if (StringUtil.isNotEmpty(task.getLockUser())) {
			params.put("lockUser", task.getLockUser());
		}
		buttons = BpmButtonUtil.filterButtons(BpmButtonUtil.getButtons(taskNodeDef, task, dataObject, curUser.getUserId(), gids), params);

		return buttons;
	}

	/**
	 * 获取流程实例按钮
	 * 
	 * @param bpmProcessInstance
	 * @param isEnd              流程是否已结束
	 */
	public static List<Button> getInstButton(IBpmProcInst bpmProcessInstance, boolean isEnd) {
		// The instance argument is not read; the list depends only on isEnd, and print is added
		// only for an ended process.
		List<Button> buttons = new ArrayList<Button>();
		buttons.add(new Button("流程实例信息", "instanceDetail"));
		buttons.add(new Button("流程图", "flowImage"));
		buttons.add(new Button("审批历史", "approvalHistory"));
		if (isEnd) {
			buttons.add(new Button("打印", "print"));
		}
		return buttons;
	}
}
