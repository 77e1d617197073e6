package com.lc.ibps.bpmn.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.bpmn.BaseTest;

public class TxConfigureTest extends BaseTest {

	@Resource
	private TxConfigure txConfigure;

	@Test
	public void switchesFollowGlobalAndOwnFlag() {
		assertFalse(txConfigure.isTccOpened());
		assertFalse(txConfigure.isMtxOpened());
		TxConfigure tx = new TxConfigure();
		tx.setTccEnabled(true);
		tx.setMtxEnabled(true);
		assertFalse(tx.isTccOpened());
		tx.setTxEnabled(true);
		assertTrue(tx.isTccOpened());
		tx.setMtxEnabled(false);
		assertFalse(tx.isMtxOpened());
	}
}
