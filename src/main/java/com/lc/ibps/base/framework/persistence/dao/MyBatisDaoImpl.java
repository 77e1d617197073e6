/*
 * MyBatis write DAO; each operation runs create, update, delete or the given key in the mapper
 * namespace named after the entity class.
 */
package com.lc.ibps.base.framework.persistence.dao;

import java.io.Serializable;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.core.GenericTypeResolver;

/**
 * MyBatis增删改DAO基类，命名空间为实体类全名。
 */
public abstract class MyBatisDaoImpl<PK extends Serializable, P> implements IDao<PK, P> {

	@Resource
	protected SqlSessionTemplate sqlSessionTemplate;

	/**
	 * Resolved from the subclass's second type argument, so a subclass must bind P to a concrete
	 * class; P = com.x.Foo runs statements such as com.x.Foo.create.
	 */
	private final String namespace = GenericTypeResolver.resolveTypeArguments(getClass(), MyBatisDaoImpl.class)[1].getName();

	protected String sql(String sqlKey) {
		return namespace + "." + sqlKey;
	}

	@Override
	public void create(P po) {
		sqlSessionTemplate.insert(sql("create"), po);
	}

	@Override
	public void update(P po) {
		sqlSessionTemplate.update(sql("update"), po);
	}

	@Override
	public void delete(PK id) {
		sqlSessionTemplate.delete(sql("delete"), id);
	}

	@Override
	public int updateByKey(String sqlKey, Object params) {
		return sqlSessionTemplate.update(sql(sqlKey), params);
	}
}
