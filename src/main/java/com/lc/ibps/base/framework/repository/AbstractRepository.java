/*
 * Base repository that reads entities through the subclass's query DAO and makes domain objects
 * through newInstance. get and query call the hooks getInternal and buildInternalList, which
 * subclasses can override to fill in extra data; the other finders return the DAO results as they
 * are.
 */
package com.lc.ibps.base.framework.repository;

import java.io.Serializable;
import java.util.List;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.ParamBuilder;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

/**
 * 仓库基类：按主键、语句与条件查询实体，创建领域对象。
 */
public abstract class AbstractRepository<PK extends Serializable, P, D extends AbstractDomain<PK, P>> {

	public abstract D newInstance();

	public abstract D newInstance(P po);

	protected abstract IQueryDao<PK, P> getQueryDao();

	public String getInternalCacheName() {
		return getClass().getName();
	}

	protected ParamBuilder b() {
		return new ParamBuilder();
	}

	public P get(PK id) {
		P p = getQueryDao().get(id);
		// The hook runs only for a found entity, so overrides need not handle null.
		if (p != null) {
			getInternal(p);
		}
		return p;
	}

	/**
	 * 按主键取得实体后的补充处理。
	 */
	public void getInternal(P p) {
	}

	/**
	 * 分页查询取得列表后的补充处理。
	 */
	protected void buildInternalList(List<P> list) {
	}

	public List<P> findByKey(String sqlKey, Object params) {
		return getQueryDao().findByKey(sqlKey, params);
	}

	/**
	 * 执行行语句sqlKey；idsKey为同条件的主键语句名。
	 */
	public List<P> findByKey(String sqlKey, String idsKey, Object params) {
		return getQueryDao().findByKey(sqlKey, params);
	}

	public P getByKey(String sqlKey, Object params) {
		return getQueryDao().getByKey(sqlKey, params);
	}

	public Integer countByKey(String sqlKey, Object params) {
		return getQueryDao().countByKey(sqlKey, params);
	}

	public List<P> query(QueryFilter filter) {
		List<P> list = getQueryDao().query(filter);
		// The hook runs on every query result, including an empty list.
		buildInternalList(list);
		return list;
	}

	public List<P> findAll() {
		// findAll, findByKey and findByIds return DAO results without running any hook.
		return getQueryDao().findAll();
	}

	public List<P> findByIds(List<PK> ids) {
		return getQueryDao().findByIds(ids);
	}
}
