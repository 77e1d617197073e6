// Stand-in for the platform's remote-service result type (org, form and common rights services).
package com.lc.ibps.cloud.entity;

import java.io.Serializable;

/**
 * 远程服务调用结果。
 */
public class APIResult<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success = true;
	private String cause;
	private T data;

	public APIResult() {
	}

	public APIResult(T data) {
		this.data = data;
	}

	/**
	 * 失败结果。
	 */
	public static <T> APIResult<T> failed(String cause) {
		APIResult<T> result = new APIResult<T>();
		result.success = false;
		result.cause = cause;
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailed() {
		return !success;
	}

	public String getCause() {
		return cause;
	}

	public T getData() {
		return data;
	}
}
