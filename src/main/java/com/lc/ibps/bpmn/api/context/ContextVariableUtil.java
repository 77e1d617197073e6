/*
 * Forwards setting and removing execution variables to the NatProInstanceService bean, which is
 * fetched through AppUtil on each call. The single INSTANCE constant is the entry point.
 */
package com.lc.ibps.bpmn.api.context;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstanceService;

/**
 * 按执行ID读写引擎执行变量的工具。
 */
public enum ContextVariableUtil {
	INSTANCE;

	/**
	 * 设置执行的变量，之后读取该执行的变量可见。
	 */
	public void setVariable(String executionId, String name, Object value) {
		AppUtil.getBean(NatProInstanceService.class).setVariable(executionId, name, value);
	}

	/**
	 * 删除执行的变量。
	 */
	public void removeVariable(String executionId, String name) {
		AppUtil.getBean(NatProInstanceService.class).removeVariable(executionId, name);
	}
}
