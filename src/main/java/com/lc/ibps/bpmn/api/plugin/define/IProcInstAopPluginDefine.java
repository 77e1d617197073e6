package com.lc.ibps.bpmn.api.plugin.define;

import java.io.Serializable;

/**
 * 流程实例切面插件定义。
 */
public interface IProcInstAopPluginDefine extends Serializable {
}
