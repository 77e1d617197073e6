package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;

/**
 * 流程定义的扩展定义（流程级设置）。
 */
public interface IBpmProcExtendDefine extends Serializable {

	/**
	 * 流程扩展属性。
	 */
	BpmDefineAttributes getExtendAttributes();
}
