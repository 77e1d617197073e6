/*
 * A named user assignment rule that lists the members it points at, each one a type and ID pair
 * that stands for a user or an organisation.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 人员分配规则：规则名及其指定的人员与组织。
 */
public class UserAssignRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * 规则指定的人员与组织（类型+ID）
	 */
	private final List<Member> memberList = new ArrayList<Member>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Member> getMemberList() {
		return memberList;
	}

	/**
	 * 规则成员：类型（employee为用户，其他为组织类型）与ID。
	 */
	public static class Member implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Both fields are final and have no setters, so a Member cannot change once built.
		 */
		private final String type;
		private final String id;

		public Member(String type, String id) {
			this.type = type;
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public String getId() {
			return id;
		}
	}
}
