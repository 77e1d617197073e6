// Stand-in for the platform's common rights service (another program): its rights-owner JSON builder.
package com.lc.ibps.common.rights.builder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

/**
 * 权限属主与JSON互转，JSON为[{type, rightsId, rightsName}]。
 */
public class RightsDefBuilder {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static String build(List<RightsDefPo> rightsDefs) {
		try {
			return MAPPER.writeValueAsString(rightsDefs);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 空串得到空列表。
	 */
	public static List<RightsDefPo> parse(String json) {
		if (json == null || json.trim().isEmpty()) {
			return new ArrayList<RightsDefPo>();
		}
		try {
			return MAPPER.readValue(json, new TypeReference<List<RightsDefPo>>() {});
		} catch (IOException e) {
			throw new IllegalArgumentException("权限属主JSON格式错误：" + json, e);
		}
	}
}
