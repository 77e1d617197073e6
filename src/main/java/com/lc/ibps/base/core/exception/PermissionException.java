/*
 * Unchecked BaseException that signals missing permission and is built from a message only.
 */
package com.lc.ibps.base.core.exception;

/**
 * 无权限异常。
 */
public class PermissionException extends BaseException {

	private static final long serialVersionUID = 1L;

	public PermissionException(String message) {
		super(message);
	}
}
