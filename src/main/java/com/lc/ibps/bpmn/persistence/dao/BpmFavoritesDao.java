package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;

/**
 * 流程收藏 增删改DAO
 */
@Repository
public class BpmFavoritesDao extends MyBatisDaoImpl<String, BpmFavoritesPo> {
}
