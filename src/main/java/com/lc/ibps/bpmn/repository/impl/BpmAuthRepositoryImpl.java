/*
 * Loads authorization assignment records and fills each one with its owners, taken from the rights
 * service under RightsKey.BPM_AUTH, and its detail rows, taken from BpmAuthDefRepository,
 * optionally with JSON text of both. List loads use one batched owner lookup in buildInternalList,
 * while single loads go through getAuthWithRightsByMe. getActRightByUserId merges the definitions
 * a user created with the definitions assigned to them, producing a comma-separated string of
 * quoted SQL literals and a map from definition key to AuthorizeRightVo. Every failed
 * rights-service result is rethrown as a BaseException.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.api.common.rights.constants.RightsKey;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmAuth;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.model.AuthorizeRightVo;
import com.lc.ibps.bpmn.repository.BpmAuthDefRepository;
import com.lc.ibps.bpmn.repository.BpmAuthRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.api.IRightsDefService;
import com.lc.ibps.common.rights.builder.RightsDefBuilder;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

/**
 * 
 * <pre> 
 * 描述： 授权分配操作 Repository接口
 * </pre>
 */
@Repository
public class BpmAuthRepositoryImpl extends AbstractRepository<String, BpmAuthPo, BpmAuth> implements BpmAuthRepository {

	@Resource
	private BpmAuthQueryDao bpmAuthQueryDao;
	@Resource
	private BpmAuthDefRepository bpmAuthDefRepository;
	
	@Autowired
	private IRightsDefService rightsDefService;
	
	@Resource
	@Lazy
	private BpmDefineRepository bpmDefineRepository;

	@Override
	public BpmAuth newInstance() {
		BpmAuthPo po = new BpmAuthPo();
		BpmAuth bpmAuth = AppUtil.getBean(BpmAuth.class);
		bpmAuth.setData(po);
		return bpmAuth;
	}

	@Override
	public BpmAuth newInstance(BpmAuthPo po) {
		BpmAuth bpmAuth = AppUtil.getBean(BpmAuth.class);
		bpmAuth.setData(po);
		return bpmAuth;
	}

	@Override
	protected IQueryDao<String, BpmAuthPo> getQueryDao() {
		return bpmAuthQueryDao;
	}
	
	@Override
	public String getInternalCacheName(){
    	return "ibps.bpm.auth";
    }
	
	@Override
	@SuppressWarnings("rawtypes")
	protected void buildInternalList(List<BpmAuthPo> list) {
		// 设置分配权限属主
		List<String> idList = new ArrayList<String>();
        for(BpmAuthPo po : list) {
        	idList.add(po.getId());
        }
		// Owners for the whole list come from one trans call that returns a map from authorization
		// id to owner list. Detail rows are still fetched with one findByAuthId query per record.
		APIResult<Map<String, List<RightsDefPo>>> rightsDefResult = rightsDefService.trans(RightsKey.BPM_AUTH.getKey(), idList.toArray(new String[idList.size()]));
		Map<String, List<RightsDefPo>> result = null;
		if(rightsDefResult.isSuccess()){
			result = rightsDefResult.getData();
		}else{
			throw new BaseException(rightsDefResult.getCause());
		}
		List<RightsDefPo> rightsOwnerList = null;
		for(BpmAuthPo auth : list){
			// A record missing from the map gets a null owner list, and toRightsOwnerJson turns
			// that into "".
			rightsOwnerList = result.get(auth.getId());
			auth.setRightsOwnerList(rightsOwnerList);
			String rightsOwner = toRightsOwnerJson(rightsOwnerList);
			auth.setRightsOwner(rightsOwner);
			
			// 设置分配权限明细
			List<BpmAuthDefPo> rightsDefList = bpmAuthDefRepository.findByAuthId(auth.getId());
			auth.setRightsDefList(rightsDefList);
			String rightsDef = toRightsDefJson(rightsDefList);
			auth.setRightsDef(rightsDef);
		}
	}
	
	@Override
	public void getInternal(BpmAuthPo p){
		// Passing true means single loads also get the owner and detail JSON strings, not just the
		// lists.
		this.getAuthWithRightsByMe(p, true);
	}
	/**
	 * 获取授权分配记录
	 * @param auth
	 * @param isNeedjson
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private BpmAuthPo getAuthWithRightsByMe(BpmAuthPo auth, boolean isNeedjson) {
		BpmAuthPo bpmAuth = null;
		// When BeanUtils treats auth as empty, null is returned without calling the rights
		// service.
		if(BeanUtils.isEmpty(auth)) return bpmAuth;
		String id = auth.getId();
		// 设置分配权限属主
		List<RightsDefPo> rightsOwnerList = null;
		APIResult<List<RightsDefPo>> rightsDefResult = rightsDefService.findByEntityTypeId(RightsKey.BPM_AUTH.getKey(), id);
		if(rightsDefResult.isSuccess()){
			rightsOwnerList = rightsDefResult.getData();
			auth.setRightsOwnerList(rightsOwnerList);
			
			// 设置分配权限明细
			List<BpmAuthDefPo> rightsDefList = bpmAuthDefRepository.findByAuthId(id);
			auth.setRightsDefList(rightsDefList);
			
			if(isNeedjson) {
				String rightsOwner = toRightsOwnerJson(rightsOwnerList);
				auth.setRightsOwner(rightsOwner);
				String rightsDef = toRightsDefJson(rightsDefList);
				auth.setRightsDef(rightsDef);
			}
			// The caller's own object is returned after being filled in place; no copy is made.
			bpmAuth = auth;
		}else{
			throw new BaseException(rightsDefResult.getCause());
		}
		
		return bpmAuth;
	}
	
	@Override
	public String toRightsOwnerJson(List<RightsDefPo> rightsOwnerList) {
		// An empty list and a failed build both give "", so callers cannot tell "no owners" from a
		// build error.
		if(BeanUtils.isEmpty(rightsOwnerList)) return "";
		try {
			return RightsDefBuilder.build(rightsOwnerList);
		} catch (Exception e) {
			return "";
		}
		
	}
	
	/**
	 * 设置明细权限属主json
	 * @param rightsDefList
	 * @return
	 */
	private String toRightsDefJson(List<BpmAuthDefPo> rightsDefList) {
		if(BeanUtils.isEmpty(rightsDefList)) return "";
		try {
			// As with owners, an empty list and a serialisation failure both give "".
			return JsonUtil.getJSONString(rightsDefList);
		} catch (Exception e) {
			return "";
		}
	}
	
	/* (non-Javadoc)
	 * @see com.lc.ibps.bpmn.repository.BpmAuthRepository#getActRightByUserId(java.lang.String, java.lang.String, boolean, boolean)
	 */
	@Override
	public Map<String, Object> getActRightByUserId(String userId, String authType, boolean isRight, boolean isMyDef){
		return getActRightByUserMap(userId, authType, isRight, isMyDef);
	}
	
	/**
	 * 流程自定义管理中，用户如果有管理权限，需要取出所有的流程，此方法用于做流程过滤。
	 * 
	 * @param userId 用户Id
	 * @param authType 分配类型
	 * @param isRight 是否仅返回有权限限制的流程。
	 * @param isMyDef 是否包含我创建的流程定义
	 * @return 
	 * <pre>
	 * authIds 作为格式化后的$(ids)
	 * authRightMap 作为 key:$(defKey) value:AuthorizeRightVo
	 * </pre>
	 */
	private Map<String, Object> getActRightByUserMap(String userId, String authType, boolean isRight, boolean isMyDef) {
		// authIds collects keys as quoted literals joined by commas, e.g. keys a and b'c give
		// "'a','b''c'". The same key can appear more than once when it is both created by the user
		// and assigned, unless isRight filtering skips it, or when several detail rows share a
		// key.
		Map<String, Object> mapRight = new HashMap<String, Object>();
		String authIds = "";//格式化$(ids)
		Map<String, AuthorizeRightVo> authRightMap = new HashMap<String, AuthorizeRightVo>();//key:$(defKey) value: AuthorizeRightVo
		Map<String, AuthorizeRightVo> myRightMap = new HashMap<String, AuthorizeRightVo>();//key:$(defKey) value: AuthorizeRightVo
		// 用户创建的流程是否拥有全部权限
		if(isMyDef){
			List<BpmDefinePo> myList = bpmDefineRepository.findByCreatorId(userId);
			if(BeanUtils.isNotEmpty(myList)){
				if(isRight){
					// One AuthorizeRightVo instance is shared by every definition the user
					// created. The later merge step never reaches these entries, because their
					// keys are in myRightMap and are skipped.
					AuthorizeRightVo authorizeRight = new AuthorizeRightVo();
					// 如果是用户自己创建的流程，用户自己可以进行流程相关的所有操作
					authorizeRight.setRightByAuthorizeType("Y", authType.toString());
					for(BpmDefinePo defaultBpmDefinition : myList) {
						// 用户创建的流程ID，拥有全部权限
						String myDefKey = defaultBpmDefinition.getDefKey();
						authRightMap.put(myDefKey, authorizeRight);
						
						// 自己的流程
						myRightMap.put(myDefKey, authorizeRight);
						
						authIds += toSqlLiteral(myDefKey)+",";
					}
				}else{
					for(BpmDefinePo defaultBpmDefinition : myList) {
						// 用户创建的流程ID
						authIds += toSqlLiteral(defaultBpmDefinition.getDefKey())+",";
					}
				}
			}
		}
		// The detail repository may return null when the user has no grants; isNotEmpty covers
		// both null and empty.
		List<BpmAuthDefPo> list = bpmAuthDefRepository.findByUserIdFilter(userId, authType);
		if(BeanUtils.isNotEmpty(list)){
			if(isRight){
				for(BpmAuthDefPo bpmAuthDef : list){
					String defKey = bpmAuthDef.getDefKey();
					// Definitions the user created already have full rights and their key is
					// already in authIds, so they are skipped. myRightMap is filled only when both
					// isMyDef and isRight are true.
					if(null != myRightMap.get(defKey)) continue;
					
					authIds += toSqlLiteral(defKey)+",";
					String rightContent = bpmAuthDef.getRights();
					AuthorizeRightVo authorizeRight = authRightMap.get(defKey);
					if(null != authorizeRight){
						// A second or later detail row for the same definition merges its rights
						// into the object created for the first row, instead of replacing it.
						authorizeRight.setRightByNeed("Y", rightContent, authType);
					} else {
						authorizeRight = new AuthorizeRightVo();
						authorizeRight.setAuthType(authType);
						authorizeRight.setDefKey(defKey);
						authorizeRight.setRightContent(rightContent);
					}
					
					// 用户拥有编辑权限的流程列表
					authRightMap.put(defKey, authorizeRight);
				}
			}else{
				for(BpmAuthDefPo bpmAuthDef : list){
					authIds += toSqlLiteral(bpmAuthDef.getDefKey())+",";
				}
			}
		}
		
		if (StringUtil.isNotEmpty(authIds)) {
			// This drops the trailing comma; when no keys were collected authIds stays "".
			authIds = authIds.substring(0 , authIds.length() - 1);
		}
		
		mapRight.put("authIds", authIds);
		mapRight.put("authRightMap", authRightMap);
		return mapRight;
	}
	
	/**
	 * 将流程定义key转换为带引号的SQL字符串常量
	 * @param value
	 * @return
	 */
	private String toSqlLiteral(String value) {
		// Backslashes are doubled and single quotes doubled, e.g. O'Brien becomes 'O''Brien'. A
		// null value becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "''") + "'";
	}
	
	@Override
	public List<BpmAuthPo> findByDefKey(String defKey, boolean needAuthDef) {
		// Unlike buildInternalList, this path makes one detail query and one rights-service call
		// per record and sets no JSON fields. Details are limited to the given defKey.
		List<BpmAuthPo> auths = this.findByKey("findByDefKey", "findIdsByDefKey", defKey);
		if(needAuthDef && BeanUtils.isNotEmpty(auths)){
			List<BpmAuthDefPo> authdefs = null;
			List<RightsDefPo> rightsOwnerList = null;
			APIResult<List<RightsDefPo>> rightsDefResult = null;
			for(BpmAuthPo po : auths){
				authdefs = bpmAuthDefRepository.findByAuthIdDefKey(po.getId(), defKey);
				po.setRightsDefList(authdefs);
				// 设置分配权限属主
				rightsDefResult = rightsDefService.findByEntityTypeId(RightsKey.BPM_AUTH.getKey(), po.getId());
				if(rightsDefResult.isSuccess()){
					rightsOwnerList = rightsDefResult.getData();
					po.setRightsOwnerList(rightsOwnerList);
				}else{
					throw new BaseException(rightsDefResult.getCause());
				}
			}
		}
		
        return auths;
	}
}
