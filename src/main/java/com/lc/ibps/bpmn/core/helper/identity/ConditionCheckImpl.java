/*
 * Evaluates a JSON array of rules against process variables. Each rule names a variable key, an
 * operator and an expected value. check returns true only when every rule holds, so an empty array
 * is true and the first failing rule ends the loop.
 */
package com.lc.ibps.bpmn.core.helper.identity;

import java.math.BigDecimal;
import java.util.Map;

import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.api.identity.IConditionCheck;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 条件计算实现，规则格式见{@link IConditionCheck}。
 */
@Service
public class ConditionCheckImpl implements IConditionCheck {

	@Override
	public boolean check(String conditionJson, Map<String, Object> boData, Map<String, Object> vars) {
		JSONArray rules = JSONArray.fromObject(conditionJson);
		for (int i = 0; i < rules.size(); i++) {
			JSONObject rule = rules.getJSONObject(i);
			// A null vars map makes every rule see a null value.
			Object value = vars == null ? null : vars.get(rule.getString("key"));
			if (!holds(value, rule.getString("op"), rule.getString("value"))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 单条规则是否成立，值为空时只有!=成立。
	 */
	private boolean holds(Object value, String op, String expected) {
		if (value == null) {
			// With a null value only != holds, so here an unknown operator returns false instead
			// of throwing.
			return "!=".equals(op);
		}
		String actual = String.valueOf(value);
		// When both sides are numeric text they are compared as BigDecimal: 10 > 9 holds and 2.0
		// == 2 holds, whereas as strings "10" sorts before "9". Otherwise the strings are compared
		// lexicographically.
		int c = isNumber(actual) && isNumber(expected) ? new BigDecimal(actual).compareTo(new BigDecimal(expected)) : actual.compareTo(expected);
		switch (op) {
		case "==":
			return c == 0;
		case "!=":
			return c != 0;
		case ">":
			return c > 0;
		case ">=":
			return c >= 0;
		case "<":
			return c < 0;
		case "<=":
			return c <= 0;
		default:
			throw new IllegalArgumentException("不支持的条件运算符：" + op);
		}
	}

	private boolean isNumber(String str) {
		// Accepts an optional minus sign, digits and an optional fraction. Text such as 1e3, +5 or
		// .5 is compared as a string.
		return str.matches("-?\\d+(\\.\\d+)?");
	}
}
