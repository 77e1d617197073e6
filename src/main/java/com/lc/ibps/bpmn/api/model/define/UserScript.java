/*
 * Pairs a script body with the node event it belongs to, given as a ScriptType.
 */
package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;

import com.lc.ibps.bpmn.api.constant.ScriptType;

/**
 * 节点自定义脚本。
 */
public class UserScript implements Serializable {

	private static final long serialVersionUID = 1L;

	private ScriptType scriptType;
	private String content;

	/**
	 * Leaves both fields null; they must be set through the setters before the script is used.
	 */
	public UserScript() {
	}

	public UserScript(ScriptType scriptType, String content) {
		this.scriptType = scriptType;
		this.content = content;
	}

	public ScriptType getScriptType() {
		return scriptType;
	}

	public void setScriptType(ScriptType scriptType) {
		this.scriptType = scriptType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
