/*
 * Immutable FieldSort value; the one-argument constructor sorts ascending.
 */
package com.lc.ibps.base.db.mybatis.domain;

import com.lc.ibps.api.base.query.FieldSort;

/**
 * 默认排序字段（升序）。
 */
public class DefaultFieldSort implements FieldSort {

	private final String field;
	private final boolean asc;

	public DefaultFieldSort(String field) {
		this(field, true);
	}

	/**
	 * The field is not checked here; DefaultQueryFilter checks it when it builds orderBySql.
	 */
	public DefaultFieldSort(String field, boolean asc) {
		this.field = field;
		this.asc = asc;
	}

	@Override
	public String getField() {
		return field;
	}

	@Override
	public boolean isAsc() {
		return asc;
	}
}
