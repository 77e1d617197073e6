package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;

/**
 * 流程收藏 查询DAO
 */
@Repository
public class BpmFavoritesQueryDao extends MyBatisQueryDaoImpl<String, BpmFavoritesPo> {
}
