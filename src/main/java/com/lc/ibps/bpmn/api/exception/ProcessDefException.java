/*
 * BaseException subclass, built from a message, for errors in process definitions.
 */
package com.lc.ibps.bpmn.api.exception;

import com.lc.ibps.base.core.exception.BaseException;

/**
 * 流程定义异常。
 */
public class ProcessDefException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ProcessDefException(String message) {
		super(message);
	}
}
