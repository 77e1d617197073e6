/*
 * Bookmark of a process definition with an order number; defId names the bookmarked definition,
 * and sn is a boxed Integer that stays null until it is set.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 流程收藏 实体对象，收藏人为createBy
 */
public class BpmFavoritesPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String defId;
	/**
	 * 收藏人的排序号
	 */
	private Integer sn;

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}
}
