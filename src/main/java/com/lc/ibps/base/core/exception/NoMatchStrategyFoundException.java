/*
 * Unchecked BaseException for when no strategy matches; it carries only a message.
 */
package com.lc.ibps.base.core.exception;

/**
 * 未找到匹配策略异常。
 */
public class NoMatchStrategyFoundException extends BaseException {

	private static final long serialVersionUID = 1L;

	public NoMatchStrategyFoundException(String message) {
		super(message);
	}
}
