/*
 * Declares lookups of a user's favourite process definitions, keyed by creator and definition,
 * with factories that wrap a record in a domain object.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.bpmn.domain.BpmFavorites;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;

/**
 * 流程收藏仓库接口。
 */
public interface BpmFavoritesRepository {

	BpmFavorites newInstance();

	BpmFavorites newInstance(BpmFavoritesPo po);

	/**
	 * Runs the named query sqlKey with the given parameters.
	 */
	List<BpmFavoritesPo> findByKey(String sqlKey, String idsKey, Object params);

	List<BpmFavoritesPo> query(QueryFilter filter);

	/**
	 * 用户排序号最大的收藏。
	 */
	BpmFavoritesPo getLastByCreateBy(String currentUserId);

	/**
	 * Packs the two values into a parameter map and defers to the map form.
	 */
	BpmFavoritesPo getByDefIdCreateBy(String currentUserId, String defId);

	/**
	 * 按参数currentUserId、defId取收藏。
	 */
	BpmFavoritesPo getByDefIdCreateBy(Map<String, Object> params);
}
