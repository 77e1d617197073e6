// Stand-in for the process engine: the model of its gateway unmet join event.
package org.activiti.engine.impl.entity;

/**
 * 汇聚网关尚有分支未到达时的事件模型。
 */
public class GatewayUnmetJoinEventModel {

	private String processInstanceId;
	private String nodeId;
	private String nodeName;
	private String nodeType;
	private String flag;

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
	 * 网关节点类型（NodeType的key）。
	 */
	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	/**
	 * 并行多实例结束时为"ParallelMultiInstanceEnd"，否则为null。
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
