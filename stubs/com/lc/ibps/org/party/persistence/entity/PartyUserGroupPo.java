// Stand-in for the platform's org service (another program): its user-to-group membership.
package com.lc.ibps.org.party.persistence.entity;

import java.io.Serializable;

/**
 * 用户所属群组。
 */
public class PartyUserGroupPo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String groupId;

	public PartyUserGroupPo(String userId, String groupId) {
		this.userId = userId;
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public String getGroupId() {
		return groupId;
	}
}
