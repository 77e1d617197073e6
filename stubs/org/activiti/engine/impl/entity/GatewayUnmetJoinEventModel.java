// Stand-in for the process engine: the model of its gateway unmet join event.
package org.activiti.engine.impl.entity;

/**
 * 汇聚网关尚有分支未到达时的事件模型。
 */
public class GatewayUnmetJoinEventModel extends AbstractEventModel {

	private String flag;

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
