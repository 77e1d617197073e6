/*
 * Base for process-instance AOP plugin contexts that holds one IProcInstAopPluginDefine. It does
 * not extend AbstractBpmPluginContext, so it has no IBpmPluginDefine field.
 */
package com.lc.ibps.bpmn.plugin.core.context;

import java.io.Serializable;

import com.lc.ibps.bpmn.api.plugin.context.IProcInstAopPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IProcInstAopPluginDefine;

/**
 * 流程实例切面插件上下文基类，保存解析得到的插件定义。
 */
public abstract class AbstractProcInstAopPluginContext implements IProcInstAopPluginContext, Serializable {

	private static final long serialVersionUID = 1L;

	private IProcInstAopPluginDefine procInstAopPluginDefine;

	public IProcInstAopPluginDefine getProcInstAopPluginDefine() {
		return procInstAopPluginDefine;
	}

	public void setProcInstAopPluginDefine(IProcInstAopPluginDefine procInstAopPluginDefine) {
		this.procInstAopPluginDefine = procInstAopPluginDefine;
	}
}
