package com.lc.ibps.bpmn.handler.signTask;

import com.lc.ibps.bpmn.api.plugin.task.ISignActionHandler;

/**
 * 会签动作处理器基类。
 */
public abstract class AbstractSignActionHandler implements ISignActionHandler {
}
