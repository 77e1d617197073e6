// Stand-in for the process engine: the fields its event models share.
package org.activiti.engine.impl.entity;

/**
 * 引擎事件模型的公共字段。
 */
public abstract class AbstractEventModel {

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
	 * 节点类型（NodeType的key）；子流程开始网关含"Start"。
	 */
	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
}
