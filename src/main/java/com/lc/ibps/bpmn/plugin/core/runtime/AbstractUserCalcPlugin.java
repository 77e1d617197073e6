package com.lc.ibps.bpmn.plugin.core.runtime;

import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;

/**
 * 人员计算插件基类，持有按线程的预览标志。
 */
public abstract class AbstractUserCalcPlugin implements IBpmUserCalcPlugin {

	/** 运行时预览 */
	public static final ThreadLocal<Boolean> isRuntimePreViewModel = new ThreadLocal<Boolean>();
	/** 预览 */
	public static final ThreadLocal<Boolean> isPreViewModel = new ThreadLocal<Boolean>();
}
