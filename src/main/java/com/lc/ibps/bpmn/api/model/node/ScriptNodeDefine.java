/*
 * Node definition for a script task, typed SCRIPTTASK when built, that carries the script text as
 * a plain string, null until set.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;

/**
 * 脚本任务节点定义。
 */
public class ScriptNodeDefine extends BaseNodeDefine {

	private static final long serialVersionUID = 1L;

	private String script;

	public ScriptNodeDefine() {
		setType(NodeType.SCRIPTTASK);
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
