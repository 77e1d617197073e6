/*
 * Spring service that runs a Groovy script with the caller's variables bound and returns its
 * Boolean result.
 */
package com.lc.ibps.base.core.engine.script;

import java.util.Map;

import org.springframework.stereotype.Service;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

/**
 * Groovy脚本引擎。
 */
@Service
public class GroovyScriptEngine {

	/**
	 * 执行脚本（参数作为变量绑定）返回布尔值，结果不是布尔值时返回null。
	 */
	public Boolean executeBoolean(String script, Map<String, Object> vars) {
		Binding binding = new Binding();
		if (vars != null) {
			vars.forEach(binding::setVariable);
		}
		// A new shell is built for each call, so no variables carry over between calls; a
		// non-Boolean result, such as the String "true", yields null.
		Object rtn = new GroovyShell(binding).evaluate(script);
		return rtn instanceof Boolean ? (Boolean) rtn : null;
	}
}
