package com.lc.ibps.bpmn.core.strategy;

import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

/**
 * 流程定义数据策略。
 */
public interface BpmDefStrategy {

	/**
	 * 将导出数据解析为流程定义。
	 */
	BpmDefinePo parse(String data);
}
