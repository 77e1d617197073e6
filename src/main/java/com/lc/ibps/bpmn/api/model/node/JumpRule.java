/*
 * Mutable implementation of IJumpRule holding a rule name, a condition script and a target node
 * ID. The no-argument constructor leaves all three null and is meant to be followed by the
 * setters, while the three-argument constructor fills them at once.
 */
package com.lc.ibps.bpmn.api.model.node;

/**
 * 跳转规则。
 */
public class JumpRule implements IJumpRule {

	private static final long serialVersionUID = 1L;

	private String ruleName;
	private String condition;
	private String targetNode;

	public JumpRule() {
	}

	public JumpRule(String ruleName, String condition, String targetNode) {
		this.ruleName = ruleName;
		this.condition = condition;
		this.targetNode = targetNode;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getTargetNode() {
		return targetNode;
	}

	public void setTargetNode(String targetNode) {
		this.targetNode = targetNode;
	}
}
