package com.lc.ibps.bpmn.api.service;

import java.util.List;
import java.util.Map;

import com.lc.ibps.bpmn.api.model.node.IJumpRule;

/**
 * 跳出规则计算。
 */
public interface JumpRuleCalc {

	/**
	 * 返回第一个条件成立的规则的目标节点。
	 */
	String eval(List<? extends IJumpRule> jumpRuleList, Map<String, Object> params);
}
