/*
 * Loads authorization detail rows (BpmAuthDefPo) by authorization id, by process definition key,
 * or by both, and wraps them in domain objects taken from the Spring context. Each lookup goes
 * through the inherited findByKey, which uses the DAO returned by getQueryDao. The per-user lookup
 * first asks the rights service which authorization ids the user can reach, then queries only
 * inside those ids.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.api.common.rights.constants.RightsKey;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmAuthDef;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDefQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.repository.BpmAuthDefRepository;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.api.IRightsDefService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class BpmAuthDefRepositoryImpl extends AbstractRepository<String, BpmAuthDefPo, BpmAuthDef> implements BpmAuthDefRepository {

	@Resource
	private BpmAuthDefQueryDao bpmAuthDefQueryDao;

	@Autowired
	private IRightsDefService rightsDefService;

	@Override
	public BpmAuthDef newInstance() {
		BpmAuthDefPo po = new BpmAuthDefPo();
		// The domain object is taken from the container rather than constructed, so its
		// dependencies are filled by Spring; the fresh empty Po becomes its data.
		BpmAuthDef bpmAuthDef = AppUtil.getBean(BpmAuthDef.class);
		bpmAuthDef.setData(po);
		return bpmAuthDef;
	}

	@Override
	public BpmAuthDef newInstance(BpmAuthDefPo po) {
		BpmAuthDef bpmAuthDef = AppUtil.getBean(BpmAuthDef.class);
		bpmAuthDef.setData(po);
		return bpmAuthDef;
	}
	
	@Override
    protected IQueryDao<String, BpmAuthDefPo> getQueryDao() {
        return bpmAuthDefQueryDao;
    }
	
	@Override
	public String getInternalCacheName(){
    	// BpmAuthRepositoryImpl returns the same name, so both repositories use one internal cache
    	// name.
    	return "ibps.bpm.auth";
    }
	
	/**
	 * 通过权限ID获取权限分配的授权明细列表。
	 * 
	 * @param authId 权限Id
	 * @return List<BpmAuthDefPo>
	 */
	@Override
	public List<BpmAuthDefPo> findByAuthId(String authId) {
		return this.findByKey("findByAuthId", "findIdsByAuthId", authId);
	}
	
	/**
	 * 通过用户ID获取用户有权限的的授权分配明细。
	 * 
	 * @param userId		用户ID
	 * @param authType		权限分配明细权限
	 * @return List<BpmAuthDefPo>
	 */
	@Override
	public List<BpmAuthDefPo> findByUserIdFilter(String userId, String authType) {
		Map<String, Object> params = new HashMap<String, Object>();
		// authType is wrapped in percent signs for a contains-style match, e.g. "edit" becomes
		// "%edit%".
		params.put("authType", new StringBuilder("%").append(authType).append("%").toString());
		// The rights service resolves the BPM_AUTH entity ids granted to this user; a failed
		// result becomes a BaseException carrying the service's cause.
		APIResult<List<Object>> idsResult = rightsDefService.buildCrossIds(RightsKey.BPM_AUTH.getKey(), userId);
		if(idsResult.isSuccess()){
			List<Object> ids = idsResult.getData();
			// When the user has no granted ids this returns null, not an empty list, so callers
			// must check for null; the keyed query never runs with an empty id list.
			if(BeanUtils.isEmpty(ids)) return null;
			params.put("ids", ids);
			return this.findByKey("findByUserIdFilter", "findIdsByUserIdFilter", params);
		}else{
			throw new BaseException(idsResult.getCause());
		}
	}
	
	/**
	 * 通过权限ID、流程定义KEY获取授权明细列表。
	 * 
	 * @param authId 权限Id
	 * @param defKey 流程定义key
	 * @return List<BpmAuthDefPo>
	 */
	@Override
	public List<BpmAuthDefPo> findByAuthIdDefKey(String authId, String defKey) {
		return this.findByKey("findByAuthIdDefKey", "findIdsByAuthIdDefKey", b().a("authId", authId).a("defKey", defKey).p());
	}
	
	/**
	 * 通过流程定义KEY获取授权明细列表。
	 * 
	 * @param defKey The defkey.
	 * @return List<BpmAuthDefPo>
	 */
	@Override
	public List<BpmAuthDefPo> findByDefKey(String defKey) {
		return this.findByKey("findByDefKey", "findIdsByDefKey", defKey);
	}
	

}
