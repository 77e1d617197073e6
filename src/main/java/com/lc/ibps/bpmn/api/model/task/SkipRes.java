/*
 * Records whether a task is skipped and by which skip type, with the SKIP_ constants giving the
 * named types.
 */
package com.lc.ibps.bpmn.api.model.task;

import java.io.Serializable;

/**
 * 任务跳过判断结果。
 */
public class SkipRes implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 第一个节点跳过 */
	public static final String SKIP_FIRST = "skipFirst";
	/** 与上一节点执行人相同时跳过 */
	public static final String SKIP_SAME_USER = "skipSameUser";
	/** 执行人为空时跳过 */
	public static final String SKIP_EMPTY_USER = "skipEmptyUser";

	/**
	 * Both flags start false, so a new result reports false for each until a setter changes it.
	 */
	private boolean hasGetSkip = false;
	private boolean skipTask = false;
	/**
	 * Both strings stay null until set, and the setters do not check them against the constants
	 * above.
	 */
	private String skipType;
	private String skipActionType;

	public boolean isHasGetSkip() {
		return hasGetSkip;
	}

	public void setHasGetSkip(boolean hasGetSkip) {
		this.hasGetSkip = hasGetSkip;
	}

	public boolean isSkipTask() {
		return skipTask;
	}

	public void setSkipTask(boolean skipTask) {
		this.skipTask = skipTask;
	}

	public String getSkipType() {
		return skipType;
	}

	public void setSkipType(String skipType) {
		this.skipType = skipType;
	}

	public String getSkipActionType() {
		return skipActionType;
	}

	public void setSkipActionType(String skipActionType) {
		this.skipActionType = skipActionType;
	}
}
