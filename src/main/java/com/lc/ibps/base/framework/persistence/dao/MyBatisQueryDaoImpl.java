/*
 * MyBatis read DAO that resolves statements in the entity class's namespace. query and findAll
 * share the "query" statement: findAll passes an empty map, and query passes the filter's params,
 * paged with RowBounds when a Page is set.
 */
package com.lc.ibps.base.framework.persistence.dao;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.session.RowBounds;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.core.GenericTypeResolver;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;

/**
 * MyBatis查询DAO基类，命名空间为实体类全名。
 */
public abstract class MyBatisQueryDaoImpl<PK extends Serializable, P> implements IQueryDao<PK, P> {

	@Resource
	protected SqlSessionTemplate sqlSessionTemplate;

	/**
	 * Taken from the subclass's second type argument, so P must be a concrete class for statement
	 * names to resolve.
	 */
	private final String namespace = GenericTypeResolver.resolveTypeArguments(getClass(), MyBatisQueryDaoImpl.class)[1].getName();

	protected String sql(String sqlKey) {
		return namespace + "." + sqlKey;
	}

	@Override
	public P get(PK id) {
		return sqlSessionTemplate.selectOne(sql("get"), id);
	}

	@Override
	public List<P> findByKey(String sqlKey, Object params) {
		return sqlSessionTemplate.selectList(sql(sqlKey), params);
	}

	@Override
	public P getByKey(String sqlKey, Object params) {
		List<P> list = findByKey(sqlKey, params);
		// Loads the whole list and keeps the first row, so a statement that returns several rows
		// does not fail the way selectOne would.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public Integer countByKey(String sqlKey, Object params) {
		// selectOne throws when the count statement returns more than one row.
		return sqlSessionTemplate.selectOne(sql(sqlKey), params);
	}

	@Override
	public List<P> query(QueryFilter filter) {
		Page page = filter.getPage();
		if (page == null) {
			return sqlSessionTemplate.selectList(sql("query"), filter.getParams());
		}
		// RowBounds makes MyBatis skip getStartIndex rows and return at most limit rows: page 2
		// with limit 20 skips 20 rows and returns up to 20.
		return sqlSessionTemplate.selectList(sql("query"), filter.getParams(), new RowBounds(page.getStartIndex(), page.getLimit()));
	}

	@Override
	public List<P> findAll() {
		return sqlSessionTemplate.selectList(sql("query"), Collections.emptyMap());
	}

	@Override
	public List<P> findByIds(List<PK> ids) {
		// Null or empty ids give an empty list without running any statement.
		if (ids == null || ids.isEmpty()) {
			return new java.util.ArrayList<P>();
		}
		// The list is passed under the key ids for the mapper to read.
		return sqlSessionTemplate.selectList(sql("findByIds"), Collections.singletonMap("ids", ids));
	}
}
