/*
 * Holds per-node switches and a notify type. BaseNodeDefine keeps one instance as local properties
 * and may keep others keyed by parent definition key.
 */
package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;

/**
 * 节点属性，属性名与字段名一致。
 */
public class NodeAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 按钮已初始化（为true时不再取默认按钮）
	 */
	private boolean buttonInitialized;
	/**
	 * 执行人为空时跳过
	 */
	private boolean skipExecutorEmpty;
	/**
	 * Notify setting for the node; a field of the same name also exists at process level in
	 * BpmDefineAttributes.
	 */
	private String notifyType;

	public boolean isButtonInitialized() {
		return buttonInitialized;
	}

	public void setButtonInitialized(boolean buttonInitialized) {
		this.buttonInitialized = buttonInitialized;
	}

	public boolean isSkipExecutorEmpty() {
		return skipExecutorEmpty;
	}

	public void setSkipExecutorEmpty(boolean skipExecutorEmpty) {
		this.skipExecutorEmpty = skipExecutorEmpty;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}
}
