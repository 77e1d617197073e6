/*
 * Checks that JumpRuleCalc.eval runs the rule scripts in list order against params and returns the
 * target of the first one that returns true. Scripts that return something other than a boolean,
 * or null, are passed over, and an empty string comes back when no rule matches.
 */
package com.lc.ibps.bpmn.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.api.model.node.JumpRule;
import com.lc.ibps.bpmn.api.service.JumpRuleCalc;

public class JumpRuleCalcTest extends BaseTest {

	@Resource
	private JumpRuleCalc jumpRuleCalc;


	@Test
	public void evalPicksFirstTrueRuleAndSkipsNonBoolean() {
		Map<String, Object> params = Collections.singletonMap("amount", 500);
		// With amount 500: 500 > 1000 is false, 'x' is not a boolean and is skipped, and 500 > 100
		// is true, so the result is node2.
		assertEquals("node2", jumpRuleCalc.eval(Arrays.asList(new JumpRule(null, "return amount > 1000", "node1"),
				new JumpRule(null, "return 'x'", "nodeX"), new JumpRule(null, "return amount > 100", "node2")), params));
		// No script returns true, so eval gives "", not null.
		assertEquals("", jumpRuleCalc.eval(Arrays.asList(new JumpRule(null, "return amount > 1000", "node1"),
				new JumpRule(null, "return null", "nodeX")), params));
	}
}
