/*
 * Builds a parameterised SQL condition. Each addFilter appends one condition string and puts its
 * values in a map under generated names, and getParams joins the conditions with AND into whereSql
 * and the sort terms into orderBySql. Field names must match letters, digits, underscore and dot
 * before they are written into SQL, while values only ever appear as #{} placeholders.
 */
package com.lc.ibps.base.db.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;

/**
 * 默认查询条件：字段条件拼为whereSql，值以#{}参数绑定。
 */
public class DefaultQueryFilter implements QueryFilter {

	private static final Pattern FIELD = Pattern.compile("[A-Za-z0-9_.]+");

	private final List<String> conditions = new ArrayList<String>();
	private final Map<String, Object> params = new HashMap<String, Object>();
	private List<FieldSort> fieldSortList = new ArrayList<FieldSort>();
	private Page page;

	@Override
	public void addFilter(String field, Object value, QueryOP op) {
		if (!FIELD.matcher(field).matches()) {
			throw new BaseException("非法字段:" + field);
		}
		// Names come from the condition count, so the third filter uses f_2 and its IN values use
		// f_2_0, f_2_1; names stay unique because the conditions list only grows.
		String name = "f_" + conditions.size();
		if (op == QueryOP.IS_NULL) {
			conditions.add(field + " IS NULL");
		} else if (op == QueryOP.IN) {
			Collection<?> values = value instanceof Collection ? (Collection<?>) value
					: java.util.Arrays.asList((Object[]) value);
			StringBuilder sb = new StringBuilder(field).append(" IN (");
			int i = 0;
			for (Object v : values) {
				params.put(name + "_" + i, v);
				sb.append(i == 0 ? "" : ",").append("#{").append(name).append("_").append(i++).append("}");
			}
			// An empty value list gives 1=0, which matches no row, instead of an invalid IN ().
			conditions.add(i == 0 ? "1=0" : sb.append(")").toString());
		} else {
			params.put(name, value);
			conditions.add(field + " " + op.op() + " #{" + name + "}");
		}
	}

	@Override
	public void setPage(Page page) {
		this.page = page;
	}

	@Override
	public Page getPage() {
		return page;
	}

	@Override
	public void setFieldSortList(List<FieldSort> fieldSortList) {
		this.fieldSortList = fieldSortList;
	}

	@Override
	public Map<String, Object> getParams() {
		// Params are copied, so changing the returned map does not affect this filter; each call
		// rebuilds both SQL fragments.
		Map<String, Object> map = new HashMap<String, Object>(params);
		if (!conditions.isEmpty()) {
			map.put("whereSql", String.join(" AND ", conditions));
		}
		List<String> orders = new ArrayList<String>();
		for (FieldSort sort : fieldSortList) {
			// Sort fields are checked here rather than in setFieldSortList.
			if (!FIELD.matcher(sort.getField()).matches()) {
				throw new BaseException("非法字段:" + sort.getField());
			}
			orders.add(sort.getField() + (sort.isAsc() ? " ASC" : " DESC"));
		}
		if (!orders.isEmpty()) {
			map.put("orderBySql", String.join(",", orders));
		}
		return map;
	}
}
