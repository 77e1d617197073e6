/*
 * Process authorization assignment that keeps owners and details in two forms. rightsOwner and
 * rightsDef are JSON strings, while rightsOwnerList and rightsDefList hold RightsDefPo owners and
 * BpmAuthDefPo details as objects. Nothing here converts between the forms, so whoever changes one
 * must keep the other in step.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.List;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

/**
 * 流程授权分配 实体对象
 */
public class BpmAuthPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	/**
	 * 授权属主（json）
	 */
	private String rightsOwner;
	private List<RightsDefPo> rightsOwnerList;
	/**
	 * 授权明细（json）
	 */
	private String rightsDef;
	private List<BpmAuthDefPo> rightsDefList;

	public String getRightsOwner() {
		return rightsOwner;
	}

	public void setRightsOwner(String rightsOwner) {
		this.rightsOwner = rightsOwner;
	}

	public List<RightsDefPo> getRightsOwnerList() {
		return rightsOwnerList;
	}

	public void setRightsOwnerList(List<RightsDefPo> rightsOwnerList) {
		this.rightsOwnerList = rightsOwnerList;
	}

	public String getRightsDef() {
		return rightsDef;
	}

	public void setRightsDef(String rightsDef) {
		this.rightsDef = rightsDef;
	}

	public List<BpmAuthDefPo> getRightsDefList() {
		return rightsDefList;
	}

	public void setRightsDefList(List<BpmAuthDefPo> rightsDefList) {
		this.rightsDefList = rightsDefList;
	}
}
