/*
 * Read operations of a DAO: by primary key, by named statement, by filter, for all rows, and by a
 * list of ids.
 */
package com.lc.ibps.base.framework.persistence.dao;

import java.io.Serializable;
import java.util.List;

import com.lc.ibps.api.base.query.QueryFilter;

/**
 * 查询DAO。语句位于以实体类全名为命名空间的映射文件中。
 */
public interface IQueryDao<PK extends Serializable, P> {

	P get(PK id);

	List<P> findByKey(String sqlKey, Object params);

	/**
	 * Returns the first row from the named statement, or null when there is none.
	 */
	P getByKey(String sqlKey, Object params);

	Integer countByKey(String sqlKey, Object params);

	/**
	 * 执行"query"语句。
	 */
	List<P> query(QueryFilter filter);

	List<P> findAll();

	List<P> findByIds(List<PK> ids);
}
