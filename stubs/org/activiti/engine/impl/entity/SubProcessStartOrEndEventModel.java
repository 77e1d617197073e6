// Stand-in for the process engine: the model of its sub-process start/end event.
package org.activiti.engine.impl.entity;

/**
 * 子流程开始或结束事件模型。
 */
public class SubProcessStartOrEndEventModel {

	private String processInstanceId;
	private String nodeId;
	private String nodeName;
	private String nodeType;

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * 网关节点类型（NodeType的key），开始网关含"Start"。
	 */
	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
}
