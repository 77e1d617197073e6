/*
 * Spring repository for process favourites that builds domain objects from the container and reads
 * through the favourites DAO. Looking up a user's favourite for a definition runs the named query
 * getByDefIdCreateBy. The two-argument form only packs currentUserId and defId into the parameter
 * map that the map form passes on.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmFavorites;
import com.lc.ibps.bpmn.persistence.dao.BpmFavoritesQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;
import com.lc.ibps.bpmn.repository.BpmFavoritesRepository;

/**
 * 流程收藏仓库实现。
 */
@Repository
public class BpmFavoritesRepositoryImpl extends AbstractRepository<String, BpmFavoritesPo, BpmFavorites> implements BpmFavoritesRepository {

	@Resource
	private BpmFavoritesQueryDao bpmFavoritesQueryDao;

	@Override
	public BpmFavorites newInstance() {
		return newInstance(new BpmFavoritesPo());
	}

	@Override
	public BpmFavorites newInstance(BpmFavoritesPo po) {
		// Taken from AppUtil.getBean rather than created with new, then given the record as its
		// data.
		BpmFavorites bpmFavorites = AppUtil.getBean(BpmFavorites.class);
		bpmFavorites.setData(po);
		return bpmFavorites;
	}

	@Override
	protected IQueryDao<String, BpmFavoritesPo> getQueryDao() {
		return bpmFavoritesQueryDao;
	}

	@Override
	public BpmFavoritesPo getLastByCreateBy(String currentUserId) {
		// The user ID is the single parameter of getLastByCreateBy.
		return getByKey("getLastByCreateBy", currentUserId);
	}

	@Override
	public BpmFavoritesPo getByDefIdCreateBy(String currentUserId, String defId) {
		// These keys, currentUserId and defId, are the parameter names the named query receives.
		return getByDefIdCreateBy(b().a("currentUserId", currentUserId).a("defId", defId).p());
	}

	@Override
	public BpmFavoritesPo getByDefIdCreateBy(Map<String, Object> params) {
		// Callers of this form must supply the same keys themselves.
		return getByKey("getByDefIdCreateBy", params);
	}
}
