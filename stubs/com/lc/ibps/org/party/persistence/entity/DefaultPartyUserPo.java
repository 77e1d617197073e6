// Stand-in for the platform's org service (another program): a user as listed for a party.
package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者下的用户。
 */
public class DefaultPartyUserPo extends PartyUserPo {

	private static final long serialVersionUID = 1L;
}
