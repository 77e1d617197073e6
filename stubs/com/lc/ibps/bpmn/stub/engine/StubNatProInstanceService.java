// Stand-in for the process engine: instances and executions kept in memory, no process is run.
package com.lc.ibps.bpmn.stub.engine;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.api.nat.inst.NatProInstanceService;

/**
 * 内存中的引擎流程实例：挂起状态及各执行的变量。
 */
@Service
public class StubNatProInstanceService implements NatProInstanceService {

	private final Map<String, StubBpmDelegateExecution> executions = new ConcurrentHashMap<String, StubBpmDelegateExecution>();
	private final Set<String> suspended = ConcurrentHashMap.newKeySet();

	/**
	 * 实例ID即根执行ID，变量放在根执行上。
	 */
	@Override
	public String startProcessInstanceById(String processDefinitionId, String businessKey, Map<String, Object> variables) {
		// processDefinitionId and businessKey are ignored here, whereas the engine starts an
		// instance of the given definition and keeps the business key with it.
		String instId = UUID.randomUUID().toString();
		StubBpmDelegateExecution execution = new StubBpmDelegateExecution(instId, instId, null);
		if (variables != null) {
			execution.getVariables().putAll(variables);
		}
		addExecution(execution);
		return instId;
	}

	@Override
	public void suspendProcessInstance(String processInstanceId) {
		suspended.add(processInstanceId);
	}

	@Override
	public void activateProcessInstance(String processInstanceId) {
		suspended.remove(processInstanceId);
	}

	@Override
	public void setVariable(String executionId, String name, Object value) {
		getOrCreate(executionId).setVariable(name, value);
	}

	@Override
	public void removeVariable(String executionId, String name) {
		getOrCreate(executionId).removeVariable(name);
	}

	private StubBpmDelegateExecution getOrCreate(String executionId) {
		return executions.computeIfAbsent(executionId, id -> new StubBpmDelegateExecution(id, null, null));
	}

	/**
	 * 登记执行，替换同ID的执行并带上其中已设的变量。
	 */
	public void addExecution(StubBpmDelegateExecution execution) {
		StubBpmDelegateExecution old = executions.put(execution.getId(), execution);
		if (old != null && old != execution) {
			old.getVariables().forEach(execution.getVariables()::putIfAbsent);
		}
	}

	public StubBpmDelegateExecution getExecution(String executionId) {
		return executions.get(executionId);
	}

	public boolean isSuspended(String processInstanceId) {
		return suspended.contains(processInstanceId);
	}
}
