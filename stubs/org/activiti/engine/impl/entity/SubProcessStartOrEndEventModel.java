// Stand-in for the process engine: the model of its sub-process start/end event.
package org.activiti.engine.impl.entity;

/**
 * 子流程开始或结束事件模型。
 */
public class SubProcessStartOrEndEventModel extends AbstractEventModel {
}
