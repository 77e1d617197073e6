/*
 * Value holder for a countersign rule: how the decision is made, how votes are counted, the vote
 * amount and the follow mode. Every value is stored as given, without checks.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;

import com.lc.ibps.bpmn.api.constant.DecideType;
import com.lc.ibps.bpmn.api.constant.FollowMode;
import com.lc.ibps.bpmn.api.constant.VoteType;

/**
 * 会签规则。
 */
public class SignRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private DecideType decideType;
	private VoteType voteType;
	/**
	 * A primitive int, so it is 0 after the no-argument constructor; nothing here checks it
	 * against the vote type or its range.
	 */
	private int voteAmount;
	private FollowMode followMode;

	public SignRule() {
	}

	/**
	 * Sets all four fields at once; the enum arguments may be null, and they stay null.
	 */
	public SignRule(DecideType decideType, VoteType voteType, int voteAmount, FollowMode followMode) {
		this.decideType = decideType;
		this.voteType = voteType;
		this.voteAmount = voteAmount;
		this.followMode = followMode;
	}

	public DecideType getDecideType() {
		return decideType;
	}

	public void setDecideType(DecideType decideType) {
		this.decideType = decideType;
	}

	public VoteType getVoteType() {
		return voteType;
	}

	public void setVoteType(VoteType voteType) {
		this.voteType = voteType;
	}

	public int getVoteAmount() {
		return voteAmount;
	}

	public void setVoteAmount(int voteAmount) {
		this.voteAmount = voteAmount;
	}

	public FollowMode getFollowMode() {
		return followMode;
	}

	public void setFollowMode(FollowMode followMode) {
		this.followMode = followMode;
	}
}
