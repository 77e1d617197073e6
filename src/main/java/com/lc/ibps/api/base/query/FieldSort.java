/*
 * One sort term, made of a field name and a flag for ascending order.
 */
package com.lc.ibps.api.base.query;

/**
 * 排序字段。
 */
public interface FieldSort {

	String getField();

	boolean isAsc();
}
