package com.lc.ibps.bpmn.api.identity;

import java.util.Map;

/**
 * <pre>
 * 条件计算。条件为规则JSON数组，全部规则成立时条件成立：
 * [{"key":"day","op":"&gt;=","value":"3"},{"key":"type","op":"==","value":"sick"}]
 * op为==、!=、&gt;、&gt;=、&lt;、&lt;=；两边都是数字时按数值比较，否则按字符串比较。
 * 取值取自变量。
 * </pre>
 */
public interface IConditionCheck {

	/**
	 * 计算条件是否成立。
	 *
	 * @param conditionJson
	 *            条件JSON
	 * @param boData
	 *            业务数据，不参与计算
	 * @param vars
	 *            变量，可为空
	 * @return 是否成立
	 */
	boolean check(String conditionJson, Map<String, Object> boData, Map<String, Object> vars);
}
