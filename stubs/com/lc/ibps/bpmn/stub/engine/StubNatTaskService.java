// Stand-in for the process engine: its task service over tasks kept in memory.
package com.lc.ibps.bpmn.stub.engine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;

/**
 * 内存中的引擎任务。
 */
@Service
public class StubNatTaskService implements NatTaskService {

	private final Map<String, StubBpmDelegateTask> tasks = new ConcurrentHashMap<String, StubBpmDelegateTask>();

	@Resource
	private StubNatProInstanceService natProInstanceService;

	/**
	 * 登记引擎创建的任务及其执行。
	 */
	public void addTask(StubBpmDelegateTask task) {
		natProInstanceService.addExecution(task.getExecution());
		tasks.put(task.getId(), task);
	}

	@Override
	public Map<String, Object> getVariables(String taskId) {
		StubBpmDelegateTask task = tasks.get(taskId);
		if (task == null) {
			throw new IllegalArgumentException("任务不存在：" + taskId);
		}
		return new HashMap<String, Object>(task.getExecution().getVariables());
	}

	@Override
	public BpmDelegateTask getByTaskId(String taskId) {
		return tasks.get(taskId);
	}

	@Override
	public void completeTask(String taskId, Map<String, Object> variables) {
		// Only the task is removed and the variables are merged into its execution; unlike the
		// engine's completion, no next task is created.
		StubBpmDelegateTask task = tasks.remove(taskId);
		if (task == null) {
			throw new IllegalArgumentException("任务不存在：" + taskId);
		}
		if (variables != null) {
			task.getExecution().getVariables().putAll(variables);
		}
	}
}
