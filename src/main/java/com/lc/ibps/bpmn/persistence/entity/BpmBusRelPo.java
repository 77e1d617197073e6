/*
 * Links a process instance to business data by recording the definition, the instance, the start
 * id, the creation date and an isMain flag. It is a plain data holder.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;

/**
 * 流程业务数据关系实体。
 */
public class BpmBusRelPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String defId;
	private String procInstId;
	private String startId;
	private Date createDate;
	/**
	 * isMain is an Integer here, unlike the Y/N String of the same name on BpmDefinePo, so the two
	 * flags cannot be compared directly.
	 */
	private Integer isMain;

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getStartId() {
		return startId;
	}

	public void setStartId(String startId) {
		this.startId = startId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Integer getIsMain() {
		return isMain;
	}

	public void setIsMain(Integer isMain) {
		this.isMain = isMain;
	}
}
