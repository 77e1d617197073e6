package com.lc.ibps.bpmn.example;

import java.util.Arrays;
import java.util.Collections;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.lc.ibps.bpmn.api.model.node.JumpRule;
import com.lc.ibps.bpmn.api.service.JumpRuleCalc;
import com.lc.ibps.bpmn.config.BpmnConfigure;

/**
 * 示例：启动模块并计算跳出规则。
 */
public class BpmnExample {

	public static void main(String[] args) {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(BpmnConfigure.class)) {
			JumpRuleCalc calc = ctx.getBean(JumpRuleCalc.class);
			String target = calc.eval(Arrays.asList(new JumpRule(null, "return amount > 1000", "bossApprove"),
					new JumpRule(null, "return amount > 100", "managerApprove")), Collections.singletonMap("amount", 500));
			System.out.println("amount=500 jumps to: " + target);
		}
	}

}
