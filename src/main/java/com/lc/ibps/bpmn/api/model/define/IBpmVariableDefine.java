/*
 * Describes one declared variable: its key and name, data type, default value, whether it is
 * required, and an optional owning node.
 */
package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;

/**
 * 流程变量定义。
 */
public interface IBpmVariableDefine extends Serializable {

	String getName();

	String getKey();

	String getDataType();

	Object getDefaultVal();

	String getDescription();

	boolean isRequired();

	/**
	 * 局部变量所属节点，流程变量为空。
	 */
	String getNodeId();
}
