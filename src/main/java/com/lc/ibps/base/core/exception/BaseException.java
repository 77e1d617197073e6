/*
 * Unchecked root exception; the utilities here wrap checked failures in it so callers need not
 * declare them.
 */
package com.lc.ibps.base.core.exception;

/**
 * 基础异常。
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
