/*
 * A unit of deferred work: a function, its input, and the MDC context map to apply on the thread
 * that runs it.
 */
package com.lc.ibps.base.disruptor.model;

import java.util.Map;
import java.util.function.Function;

/**
 * 异步执行的工作：执行函数、输入与日志上下文。
 */
public class DisruptorModel<T> {

	private Map<String, String> context;
	private Function<T, Void> execution;
	private T executionInput;

	public Map<String, String> getContext() {
		return context;
	}

	public void setContext(Map<String, String> context) {
		this.context = context;
	}

	public void setExecution(Function<T, Void> execution) {
		this.execution = execution;
	}

	public void setExecutionInput(T executionInput) {
		this.executionInput = executionInput;
	}

	/**
	 * 以输入执行。
	 */
	public void execute() {
		// The execution function must be set before this call; its Void result is discarded.
		execution.apply(executionInput);
	}
}
