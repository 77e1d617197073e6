// Stand-in for the platform's common rights service (another program): rights definitions kept in memory.
package com.lc.ibps.common.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.api.IRightsDefService;
import com.lc.ibps.common.rights.builder.RightsDefBuilder;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;
import com.lc.ibps.org.stub.StubOrgStore;

/**
 * 内存中的权限定义，按实体类型、实体ID保存属主；参与者属主按组织数据判断用户是否所属。
 */
@Service
public class StubRightsDefService implements IRightsDefService {

	private final Map<String, List<RightsDefPo>> rights = new ConcurrentHashMap<String, List<RightsDefPo>>();

	@Resource
	private StubOrgStore orgStore;

	@Override
	public APIResult<Void> save(String entityType, String entityId, String rightsOwner) {
		List<RightsDefPo> owners = RightsDefBuilder.parse(rightsOwner);
		for (RightsDefPo owner : owners) {
			owner.setEntityType(entityType);
			owner.setEntityId(entityId);
		}
		if (owners.isEmpty()) {
			rights.remove(key(entityType, entityId));
		} else {
			rights.put(key(entityType, entityId), owners);
		}
		return new APIResult<Void>();
	}

	/**
	 * 属主为all、用户本人或用户所属参与者时有权限。
	 */
	@Override
	public APIResult<List<Object>> buildCrossIds(String entityType, String userId) {
		List<String> partyIds = orgStore.getPartyIds(userId);
		List<Object> ids = new ArrayList<Object>();
		for (List<RightsDefPo> owners : rights.values()) {
			for (RightsDefPo owner : owners) {
				if (entityType.equals(owner.getEntityType()) && ("all".equals(owner.getType())
						|| (StubOrgStore.TYPE_EMPLOYEE.equals(owner.getType()) ? userId.equals(owner.getRightsId()) : partyIds.contains(owner.getRightsId())))) {
					ids.add(owner.getEntityId());
					break;
				}
			}
		}
		return new APIResult<List<Object>>(ids);
	}

	@Override
	public APIResult<Map<String, List<RightsDefPo>>> trans(String entityType, String[] entityIds) {
		Map<String, List<RightsDefPo>> map = new HashMap<String, List<RightsDefPo>>();
		for (String entityId : entityIds) {
			List<RightsDefPo> owners = rights.get(key(entityType, entityId));
			if (owners != null) {
				map.put(entityId, new ArrayList<RightsDefPo>(owners));
			}
		}
		return new APIResult<Map<String, List<RightsDefPo>>>(map);
	}

	@Override
	public APIResult<List<RightsDefPo>> findByEntityTypeId(String entityType, String entityId) {
		List<RightsDefPo> owners = rights.get(key(entityType, entityId));
		return new APIResult<List<RightsDefPo>>(owners == null ? new ArrayList<RightsDefPo>() : new ArrayList<RightsDefPo>(owners));
	}

	private String key(String entityType, String entityId) {
		return entityType + ":" + entityId;
	}
}
