// Stand-in for the process engine: an execution as the engine hands it to the module.
package com.lc.ibps.bpmn.stub.engine;

import java.util.HashMap;
import java.util.Map;

import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;

/**
 * 内存中的引擎执行。
 */
public class StubBpmDelegateExecution implements BpmDelegateExecution {

	private final String id;
	private String bpmnInstId;
	private String nodeId;
	private String nodeName;
	private MultiInstanceType multiInstanceType = MultiInstanceType.NO;
	private final Map<String, Object> variables = new HashMap<String, Object>();

	public StubBpmDelegateExecution(String id, String bpmnInstId, String nodeId) {
		this.id = id;
		this.bpmnInstId = bpmnInstId;
		this.nodeId = nodeId;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getBpmnInstId() {
		return bpmnInstId;
	}

	@Override
	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	@Override
	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	@Override
	public MultiInstanceType multiInstanceType() {
		return multiInstanceType;
	}

	public void setMultiInstanceType(MultiInstanceType multiInstanceType) {
		this.multiInstanceType = multiInstanceType;
	}

	@Override
	public Object getVariable(String name) {
		return variables.get(name);
	}

	@Override
	public void setVariable(String name, Object value) {
		variables.put(name, value);
	}

	@Override
	public void removeVariable(String name) {
		variables.remove(name);
	}

	@Override
	public Map<String, Object> getVariables() {
		return variables;
	}
}
