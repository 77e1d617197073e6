package com.lc.ibps.bpmn.api.plugin.define;

import java.io.Serializable;

/**
 * 流程插件定义。
 */
public interface IBpmPluginDefine extends Serializable {
}
