/*
 * Plain holder for a process participant's id, type, group type and name, with getters and setters
 * only. BpmTaskAssign reads type and groupType from BpmIdentity values like this one to decide
 * what to store.
 */
package com.lc.ibps.bpmn.model;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

/**
 * 流程参与者。
 */
public class DefaultBpmIdentity implements BpmIdentity {

	private static final long serialVersionUID = 1L;

	private String id;
	/** employee或party */
	private String type;
	/** 组类型，如org、role */
	private String groupType;
	private String name;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
}
