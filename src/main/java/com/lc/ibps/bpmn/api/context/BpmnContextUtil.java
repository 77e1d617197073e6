/*
 * Keeps per-thread process state. The current action command and the tasks created so far are both
 * keyed by process instance ID, and one further map holds variables passed between parent and
 * child processes. Each ThreadLocal starts as an empty HashMap on first use, so the maps
 * themselves are never null, although a lookup by an unknown instance ID returns null. Only the
 * task map has a removal method.
 */
package com.lc.ibps.bpmn.api.context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;

/**
 * 当前线程的流程上下文：按流程实例保存当前命令及本次产生的任务。
 */
public class BpmnContextUtil {

	private static final ThreadLocal<Map<String, ActionCmd>> ACTION_CMDS = ThreadLocal.withInitial(HashMap::new);
	private static final ThreadLocal<Map<String, Set<IBpmTask>>> TASKS = ThreadLocal.withInitial(HashMap::new);
	private static final ThreadLocal<Map<String, Object>> COMMU_VARS = ThreadLocal.withInitial(HashMap::new);

	/**
	 * 取得实例的当前命令，没有时返回null。
	 */
	public static ActionCmd getActionCmd(String instId) {
		return ACTION_CMDS.get().get(instId);
	}

	/**
	 * 按命令的实例ID保存命令。
	 */
	public static void setActionCmd(ActionCmd cmd) {
		// A later command for the same instance ID replaces the earlier one. A null command throws
		// NullPointerException when its instance ID is read.
		ACTION_CMDS.get().put(cmd.getInstId(), cmd);
	}

	/**
	 * 按任务的实例ID加入任务。
	 */
	public static void addTask(IBpmTask task) {
		// A LinkedHashSet keeps tasks in the order they were added and ignores a task that is
		// already present, as judged by IBpmTask equality.
		TASKS.get().computeIfAbsent(task.getProcInstId(), k -> new LinkedHashSet<IBpmTask>()).add(task);
	}

	/**
	 * 实例的任务，没有时返回null。
	 */
	public static Set<IBpmTask> getByInstId(String instId) {
		return TASKS.get().get(instId);
	}

	public static void clearTaskByInstId(String instId) {
		TASKS.get().remove(instId);
	}

	/**
	 * 当前线程中父子流程间传递的变量。
	 */
	public static Map<String, Object> getCommuVars() {
		// Returns the live map, so changes made by callers are visible to later calls on the same
		// thread.
		return COMMU_VARS.get();
	}
}
