// Stand-in for the platform's common rights service (another program): one rights owner of an entity.
package com.lc.ibps.common.rights.persistence.entity;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * 权限定义：实体（类型、ID）的一个权限属主（类型、ID、名称）。
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RightsDefPo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entityType;
	private String entityId;
	private String type;
	private String rightsId;
	private String rightsName;

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	/**
	 * 属主类型：all、employee、org、position、role、group。
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRightsId() {
		return rightsId;
	}

	public void setRightsId(String rightsId) {
		this.rightsId = rightsId;
	}

	public String getRightsName() {
		return rightsName;
	}

	public void setRightsName(String rightsName) {
		this.rightsName = rightsName;
	}
}
