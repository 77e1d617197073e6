/*
 * Identifies a participant by ID, type and group type. Only the name has a setter.
 */
package com.lc.ibps.bpmn.api.model.identity;

import java.io.Serializable;

/**
 * 流程参与者：用户（employee）或组织（party，组类型见groupType）。
 */
public interface BpmIdentity extends Serializable {

	String getId();

	String getType();

	String getGroupType();

	String getName();

	void setName(String name);
}
