/*
 * Repository contract for authorization assignments. Besides building BpmAuth objects, it loads
 * assignments with their owners and details, serializes owner lists to JSON and reports which
 * definitions a user may act on.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;
import java.util.Map;

import com.lc.ibps.bpmn.domain.BpmAuth;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

/**
 * 流程授权分配仓库接口。
 */
public interface BpmAuthRepository {

	BpmAuth newInstance();

	BpmAuth newInstance(BpmAuthPo po);

	/**
	 * 取授权分配，含属主与明细。
	 */
	BpmAuthPo get(String id);

	/**
	 * 授权属主转json，为空或出错时返回""。
	 */
	String toRightsOwnerJson(List<RightsDefPo> rightsOwnerList);

	/**
	 * 用户有权限的流程定义：authIds（带引号的key列表）与authRightMap（key:defKey value:AuthorizeRightVo）。
	 */
	Map<String, Object> getActRightByUserId(String userId, String authType, boolean isRight, boolean isMyDef);

	/**
	 * 按流程定义key查询授权分配，needAuthDef时带该key的明细与属主。
	 */
	List<BpmAuthPo> findByDefKey(String defKey, boolean needAuthDef);
}
