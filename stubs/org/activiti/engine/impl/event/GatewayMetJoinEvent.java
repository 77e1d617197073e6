// Stand-in for the process engine: its gateway met join event, published as a Spring event.
package org.activiti.engine.impl.event;

import org.activiti.engine.impl.entity.GatewayMetJoinEventModel;
import org.springframework.context.ApplicationEvent;

/**
 * 汇聚网关所有分支到达事件，事件源为事件模型。
 */
public class GatewayMetJoinEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public GatewayMetJoinEvent(GatewayMetJoinEventModel model) {
		super(model);
	}
}
