/*
 * Exposes three transaction flags bound from configuration properties, with setters to override
 * them after injection; the enabled property acts as a master switch over the other two.
 */
package com.lc.ibps.bpmn.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TxConfigure {

	@Value("${com.lc.tx.enabled}")
	protected boolean txEnabled = false;
	
	@Value("${com.lc.tx.tcc.enabled}")
	protected boolean tccEnabled = false;
	
	@Value("${com.lc.tx.mtx.enabled}")
	protected boolean mtxEnabled = false;

	/**
	 * True only when both the master flag and the TCC flag are set; for example txEnabled false
	 * with tccEnabled true gives false.
	 */
	public boolean isTccOpened() {
		if (txEnabled && tccEnabled) {
			return true;
		}
		return false;
	}
	
	public boolean isMtxOpened() {
		if (txEnabled && mtxEnabled) {
			return true;
		}
		return false;
	}

	public boolean isTxEnabled() {
		return txEnabled;
	}

	public void setTxEnabled(boolean txEnabled) {
		this.txEnabled = txEnabled;
	}

	public boolean isTccEnabled() {
		return tccEnabled;
	}

	public void setTccEnabled(boolean tccEnabled) {
		this.tccEnabled = tccEnabled;
	}

	public boolean isMtxEnabled() {
		return mtxEnabled;
	}

	public void setMtxEnabled(boolean mtxEnabled) {
		this.mtxEnabled = mtxEnabled;
	}


}
