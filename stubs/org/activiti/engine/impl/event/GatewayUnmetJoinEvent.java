// Stand-in for the process engine: its gateway unmet join event, published as a Spring event.
package org.activiti.engine.impl.event;

import org.activiti.engine.impl.entity.GatewayUnmetJoinEventModel;
import org.springframework.context.ApplicationEvent;

/**
 * 汇聚网关尚有分支未到达事件，事件源为事件模型。
 */
public class GatewayUnmetJoinEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public GatewayUnmetJoinEvent(GatewayUnmetJoinEventModel model) {
		super(model);
	}
}
