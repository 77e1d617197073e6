package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;

/**
 * 会签完成判断服务。
 */
public interface SignCompleteService {

	/**
	 * 判断会签是否完成。
	 *
	 * @param bpmDelegateExecution
	 * @return
	 */
	boolean isComplete(BpmDelegateExecution bpmDelegateExecution);
}
