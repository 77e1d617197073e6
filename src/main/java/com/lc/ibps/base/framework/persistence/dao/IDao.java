/*
 * Write operations of a DAO: create, update, delete by key, and named update statements.
 */
package com.lc.ibps.base.framework.persistence.dao;

import java.io.Serializable;

/**
 * 增删改DAO。
 */
public interface IDao<PK extends Serializable, P> {

	void create(P po);

	void update(P po);

	void delete(PK id);

	int updateByKey(String sqlKey, Object params);
}
