// Stand-in for the platform's org service (another program): its org record.
package com.lc.ibps.org.party.persistence.entity;

/**
 * 组织。
 */
public class PartyOrgPo extends PartyEntityPo {

	private static final long serialVersionUID = 1L;
}
