/*
 * Domain object for users' process favorites. Both extra operations pass the currently held entity
 * as the statement parameter, so setData with defId and createBy filled in must come before either
 * call.
 */
package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFavoritesDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFavoritesQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;

/**
 * 流程收藏的操作类
 */
@Service
@Scope("prototype")
public class BpmFavorites extends AbstractDomain<String, BpmFavoritesPo> {

	@Resource
	private BpmFavoritesDao bpmFavoritesDao;
	@Resource
	private BpmFavoritesQueryDao bpmFavoritesQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmFavoritesPo> getInternalDao() {
		return bpmFavoritesDao;
	}

	@Override
	protected IQueryDao<String, BpmFavoritesPo> getInternalQueryDao() {
		return bpmFavoritesQueryDao;
	}

	/**
	 * 删除当前数据的流程（defId）在收藏人（createBy）下的收藏。
	 */
	public void removeByDefIdCreateBy() {
		// The whole held entity is the parameter, so a null defId or createBy reaches the
		// statement unchanged; nothing is checked here.
		update("removeByDefIdCreateBy", null, getData());
	}

	/**
	 * 按流程（defId）与收藏人（createBy）更新排序号。
	 */
	public void updateSn() {
		// Uses the same held entity, so the new order number must already be set in the data.
		update("updateSn", null, getData());
	}
}
