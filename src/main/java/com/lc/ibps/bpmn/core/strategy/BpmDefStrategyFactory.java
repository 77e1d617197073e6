/*
 * Finds the process-definition data strategy bean for a data format by name and fails with
 * NoMatchStrategyFoundException when none is found.
 */
package com.lc.ibps.bpmn.core.strategy;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.core.exception.NoMatchStrategyFoundException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;

/**
 * 流程定义数据策略工厂。
 */
public class BpmDefStrategyFactory {

	/**
	 * 根据数据格式获取名为 "{格式}BpmDefStrategy" 的策略 bean。
	 */
	public static BpmDefStrategy get(DataFormat dataFormat){
		BpmDefStrategy strategy = (BpmDefStrategy) AppUtil.getBean(dataFormat.value() + "BpmDefStrategy");
		// An empty lookup result is turned into an error whose message carries the requested
		// format value.
		if(BeanUtils.isEmpty(strategy)){
			throw new NoMatchStrategyFoundException("未找到匹配数据类型为:" + dataFormat.value() + "的策略");
		}
		return strategy;
	}
}
