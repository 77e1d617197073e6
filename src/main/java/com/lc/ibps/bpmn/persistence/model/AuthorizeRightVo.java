/*
 * Holds one user's rights on a definition key for a single authorization type, read from JSON
 * whose top-level keys are types. setRightContent replaces rights with the entries of the current
 * authType, so authType must be set first. setRightByNeed adds matching entries, and
 * setRightByAuthorizeType records only the all-rights flag.
 */
package com.lc.ibps.bpmn.persistence.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.lc.ibps.base.core.util.json.JsonUtil;

import net.sf.json.JSONObject;

/**
 * 用户对流程定义的授权权限
 */
public class AuthorizeRightVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String defKey;
	private String authType;
	/**
	 * 权限json，键为分配类型，值为该类型下各权限的Y/N
	 */
	private String rightContent;
	/**
	 * 是否拥有该分配类型的全部权限（Y/N）
	 */
	private String allRight = "N";
	/**
	 * 该分配类型下的权限，键为权限名
	 */
	private Map<String, String> rights = new HashMap<String, String>();

	/**
	 * 设置分配类型的全部权限
	 * @param value Y/N
	 * @param authType 分配类型
	 */
	public void setRightByAuthorizeType(String value, String authType) {
		// Leaves rights untouched, so entries parsed for an earlier type stay in the map.
		this.authType = authType;
		this.allRight = value;
	}

	/**
	 * 合并权限json中该分配类型下取值为value的权限
	 * @param value
	 * @param rightContent
	 * @param authType
	 */
	public void setRightByNeed(String value, String rightContent, String authType) {
		// Merges rather than replaces. With content {"a":{"view":"Y","edit":"N"}}, type a and
		// value Y, only view=Y is added. value must be non-null, or equals throws.
		for (Map.Entry<String, String> right : parse(rightContent, authType).entrySet()) {
			if (value.equals(right.getValue())) {
				rights.put(right.getKey(), value);
			}
		}
	}

	private static Map<String, String> parse(String rightContent, String authType) {
		Map<String, String> map = new HashMap<String, String>();
		// Content that is not JSON, or a null type, yields an empty map. A type entry that is not
		// an object is ignored the same way.
		if (!JsonUtil.isJson(rightContent) || authType == null) {
			return map;
		}
		Object typeRights = JSONObject.fromObject(rightContent).opt(authType);
		if (typeRights instanceof JSONObject) {
			JSONObject json = (JSONObject) typeRights;
			for (Object name : json.keySet()) {
				map.put(name.toString(), json.getString(name.toString()));
			}
		}
		return map;
	}

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getRightContent() {
		return rightContent;
	}

	public void setRightContent(String rightContent) {
		this.rightContent = rightContent;
		this.rights = parse(rightContent, authType);
	}

	public String getAllRight() {
		return allRight;
	}

	public Map<String, String> getRights() {
		return rights;
	}
}
