package com.lc.ibps.bpmn.core.strategy;

/**
 * 流程定义数据策略。
 */
public interface BpmDefStrategy {
}
