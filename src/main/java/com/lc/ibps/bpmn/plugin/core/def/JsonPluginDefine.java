/*
 * Holds a plugin's JSON settings text as given, with no parsing or validation.
 */
package com.lc.ibps.bpmn.plugin.core.def;

import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

/**
 * 以设置JSON保存的插件定义。
 */
public class JsonPluginDefine implements IBpmPluginDefine {

	private static final long serialVersionUID = 1L;

	private final String json;

	public JsonPluginDefine(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}
}
