/*
 * Read-only view of a jump rule, made of a rule name, a condition script and the target node ID.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;

/**
 * 跳转规则接口。
 */
public interface IJumpRule extends Serializable {

	String getRuleName();

	/**
	 * 条件脚本（Groovy）。
	 */
	String getCondition();

	/**
	 * 目标节点ID。
	 */
	String getTargetNode();
}
