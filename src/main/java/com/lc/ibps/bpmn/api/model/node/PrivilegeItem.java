/*
 * Pairs a privilege mode with the user assignment rules that name who holds that privilege.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.bpmn.api.constant.PrivilegeMode;

/**
 * 会签特权项：特权模式及拥有该特权的人员规则。
 */
public class PrivilegeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private PrivilegeMode privilegeMode;
	/**
	 * Starts as an empty list, so an item from the default constructor is usable at once; the
	 * other constructor and the setter replace it with the caller's list, which may be null.
	 */
	private List<UserAssignRule> userRuleList = new ArrayList<UserAssignRule>();

	public PrivilegeItem() {
	}

	public PrivilegeItem(PrivilegeMode privilegeMode, List<UserAssignRule> userRuleList) {
		this.privilegeMode = privilegeMode;
		// Keeps the caller's list itself, so later changes to that list show through this item.
		this.userRuleList = userRuleList;
	}

	public PrivilegeMode getPrivilegeMode() {
		return privilegeMode;
	}

	public void setPrivilegeMode(PrivilegeMode privilegeMode) {
		this.privilegeMode = privilegeMode;
	}

	public List<UserAssignRule> getUserRuleList() {
		return userRuleList;
	}

	public void setUserRuleList(List<UserAssignRule> userRuleList) {
		this.userRuleList = userRuleList;
	}
}
