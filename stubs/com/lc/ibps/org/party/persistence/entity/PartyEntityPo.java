// Stand-in for the platform's org service (another program): its party record (org, position, role, group).
package com.lc.ibps.org.party.persistence.entity;

import java.io.Serializable;

import com.lc.ibps.api.base.model.PartyEntity;

/**
 * 参与者实体。
 */
public class PartyEntityPo implements PartyEntity, Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String name;
	protected String partyType;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 类型：org、position、role、group。
	 */
	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}
}
