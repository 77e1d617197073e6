/*
 * SQL operators for filters; op() returns the SQL text that goes between the field and the value.
 */
package com.lc.ibps.api.base.query;

/**
 * 查询操作符。
 */
public enum QueryOP {
	EQUAL("="), IN("IN"), IS_NULL("IS NULL");

	private final String op;

	QueryOP(String op) {
		this.op = op;
	}

	public String op() {
		return op;
	}
}
