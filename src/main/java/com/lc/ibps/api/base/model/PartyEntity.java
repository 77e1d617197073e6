/*
 * Read-only view of a participant, giving its id, name and party type string.
 */
package com.lc.ibps.api.base.model;

/**
 * 参与者实体（用户、组织、角色等）。
 */
public interface PartyEntity {

	String getId();

	String getName();

	String getPartyType();
}
