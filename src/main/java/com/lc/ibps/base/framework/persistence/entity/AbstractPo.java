/*
 * Serializable base for entities, holding a generic primary key plus who created and last updated
 * the record and when; toString renders all properties as JSON.
 */
package com.lc.ibps.base.framework.persistence.entity;

import java.io.Serializable;
import java.util.Date;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 实体基类：主键与创建、更新信息。
 */
public abstract class AbstractPo<PK extends Serializable> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	protected PK id;
	protected String createBy;
	protected Date createTime;
	protected String updateBy;
	protected Date updateTime;

	public PK getId() {
		return id;
	}

	public void setId(PK id) {
		this.id = id;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 以JSON表示各字段。
	 */
	@Override
	public String toString() {
		// Uses Jackson, so every public getter appears, including those a subclass adds; a
		// serialization failure makes toString throw BaseException.
		return JacksonUtil.toJsonString(this);
	}
}
