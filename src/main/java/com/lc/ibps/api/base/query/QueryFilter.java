/*
 * Contract for query conditions: filters, paging and sort terms are collected through setters, and
 * getParams turns them into the statement's parameter map.
 */
package com.lc.ibps.api.base.query;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;

/**
 * 查询条件。
 */
public interface QueryFilter {

	void addFilter(String field, Object value, QueryOP op);

	void setPage(Page page);

	Page getPage();

	void setFieldSortList(List<FieldSort> fieldSortList);

	/**
	 * 查询参数，含条件片段whereSql与排序片段orderBySql，值均以参数绑定。
	 */
	Map<String, Object> getParams();
}
