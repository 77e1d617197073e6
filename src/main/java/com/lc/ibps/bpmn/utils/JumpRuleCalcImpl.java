/*
 * Returns the target node of the first jump rule whose Groovy condition evaluates true against the
 * given params, trying the rules in list order through the injected GroovyScriptEngine.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.bpmn.api.model.node.IJumpRule;
import com.lc.ibps.bpmn.api.service.JumpRuleCalc;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <pre> 
 * 描述：计算跳出规则实现类
 * </pre>
 */
@Service
public class JumpRuleCalcImpl implements JumpRuleCalc {
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Resource
	private GroovyScriptEngine groovyScriptEngine;

	/**
	 * 计算跳出规则，返回第一个条件成立的规则的目标节点，没有则返回空串.
	 * @param jumpRuleList
	 * @param params
	 * @return
	 */
	@Override
	public String eval(List<? extends IJumpRule> jumpRuleList, Map<String, Object> params) {
		for (IJumpRule rule : jumpRuleList) {

			String condition = rule.getCondition();
			Boolean rtn=groovyScriptEngine.executeBoolean(condition, params);
			// A condition that yields null, meaning it returned no boolean, is logged together
			// with its params and skipped, not treated as false and not failing the evaluation.
			if (rtn==null) {
				logger.warn("条件表达式返回为空，请使用return 语句返回boolean 值!"+"返回条件为："+condition+"||参数："+params);
				continue;
			}
			if(rtn){
				return rule.getTargetNode();
			}
		}
		// An empty string, not null, signals that no rule matched, which is also the result for an
		// empty rule list.
		return "";
	}

}
