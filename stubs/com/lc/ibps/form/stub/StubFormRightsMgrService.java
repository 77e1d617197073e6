// Stand-in for the platform's form service (another program): form rights kept in memory.
package com.lc.ibps.form.stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.api.IFormRightsMgrService;
import com.lc.ibps.form.form.persistence.vo.BpmFormPermissionVo;
import com.lc.ibps.form.vo.PermissionVo;

/**
 * 内存中的流程表单权限，以权限JSON中的flowKey、nodeId、rightsScope定位。
 */
@Service
public class StubFormRightsMgrService implements IFormRightsMgrService {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final List<Map<String, Object>> permissions = new CopyOnWriteArrayList<Map<String, Object>>();

	@Override
	public APIResult<Void> saveFlowPermission(PermissionVo vo) {
		save(parse(vo.getPermission()));
		return new APIResult<Void>();
	}

	@Override
	public APIResult<Void> resetFlowPermission(PermissionVo vo) {
		Map<String, Object> key = parse(vo.getPermission());
		permissions.removeIf(p -> Objects.equals(p.get("flowKey"), key.get("flowKey"))
				&& (key.get("nodeId") == null || Objects.equals(p.get("nodeId"), key.get("nodeId")))
				&& (key.get("rightsScope") == null || Objects.equals(p.get("rightsScope"), key.get("rightsScope"))));
		return new APIResult<Void>();
	}

	@Override
	public APIResult<Void> copyPermissionByFlowKey(BpmFormPermissionVo vo) {
		for (Map<String, Object> p : findByFlowKey(vo.getOldFlowKey())) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(p);
			copy.put("flowKey", vo.getNewFlowKey());
			save(copy);
		}
		return new APIResult<Void>();
	}

	/**
	 * 流程key下保存的权限。
	 */
	public List<Map<String, Object>> findByFlowKey(String flowKey) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : permissions) {
			if (Objects.equals(p.get("flowKey"), flowKey)) {
				list.add(p);
			}
		}
		return list;
	}

	private void save(Map<String, Object> permission) {
		permissions.removeIf(p -> Objects.equals(p.get("flowKey"), permission.get("flowKey"))
				&& Objects.equals(p.get("nodeId"), permission.get("nodeId"))
				&& Objects.equals(p.get("rightsScope"), permission.get("rightsScope")));
		permissions.add(permission);
	}

	private Map<String, Object> parse(String json) {
		try {
			return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {});
		} catch (IOException e) {
			throw new IllegalArgumentException("表单权限JSON格式错误：" + json, e);
		}
	}
}
