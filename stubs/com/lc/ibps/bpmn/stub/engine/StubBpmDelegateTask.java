// Stand-in for the process engine: a task as the engine hands it to the module.
package com.lc.ibps.bpmn.stub.engine;

import java.util.Date;

import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

/**
 * 内存中的引擎任务，变量取自所在执行。
 */
public class StubBpmDelegateTask implements BpmDelegateTask {

	private final String id;
	private String name;
	private final StubBpmDelegateExecution execution;
	private String bpmnDefId;
	private String supperExecutionId;
	private Date dueDate;
	/**
	 * Priority and suspension state stay fixed at 50 and 1 here because nothing sets them, whereas
	 * an engine task reports its own values.
	 */
	private Long priority = 50L;
	private Integer suspensionState = 1;

	public StubBpmDelegateTask(String id, String name, String bpmnDefId, StubBpmDelegateExecution execution) {
		this.id = id;
		this.name = name;
		this.bpmnDefId = bpmnDefId;
		this.execution = execution;
	}

	public StubBpmDelegateExecution getExecution() {
		return execution;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getTaskDefinitionKey() {
		return execution.getNodeId();
	}

	@Override
	public Object getVariable(String name) {
		return execution.getVariable(name);
	}

	@Override
	public String getExecutionId() {
		return execution.getId();
	}

	@Override
	public String getSupperExecutionId() {
		return supperExecutionId;
	}

	public void setSupperExecutionId(String supperExecutionId) {
		this.supperExecutionId = supperExecutionId;
	}

	@Override
	public String getBpmnDefId() {
		return bpmnDefId;
	}

	@Override
	public String getProcessInstanceId() {
		return execution.getBpmnInstId();
	}

	@Override
	public Date getDueDate() {
		return dueDate;
	}

	@Override
	public Long getPriority() {
		return priority;
	}

	@Override
	public Integer getSuspensionState() {
		return suspensionState;
	}

	@Override
	public MultiInstanceType multiInstanceType() {
		return execution.multiInstanceType();
	}
}
