// Stand-in for the process engine: the model of its gateway met join event.
package org.activiti.engine.impl.entity;

/**
 * 汇聚网关所有分支到达时的事件模型。
 */
public class GatewayMetJoinEventModel extends AbstractEventModel {

	private String flag;

	/**
	 * 并行多实例结束时为"ParallelMultiInstanceEnd"，否则为null。
	 */
	public String getFlag() {
		return flag;
	}
}
