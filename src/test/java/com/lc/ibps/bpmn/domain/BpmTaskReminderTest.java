/*
 * Checks that saving reminders for a definition replaces the reminders stored for each node
 * instead of adding to them. The node helper builds a node carrying a given number of reminders,
 * each tied to the node's own id.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;

public class BpmTaskReminderTest extends BaseTest {

	@Resource
	private BpmTaskReminderRepository repository;

	@Test
	public void saveReplacesRemindersOfEachNode() {
		String defId = UniqueIdUtil.getId();
		repository.newInstance().save(defId, Arrays.asList(node(defId, "a", 2), node(defId, "b", 1)));
		assertEquals(2, repository.findByDefIdAndNodeId(defId, "a").size());

		// The second save gives a one reminder and b none. b's earlier reminder disappears, so a
		// node with an empty list is still cleared. A null node id is expected to match the
		// definition's one remaining reminder.
		repository.newInstance().save(defId, Arrays.asList(node(defId, "a", 1), node(defId, "b", 0)));
		assertEquals(1, repository.findByDefIdAndNodeId(defId, "a").size());
		assertEquals(0, repository.findByDefIdAndNodeId(defId, "b").size());
		assertEquals(1, repository.findByDefIdAndNodeId(defId, null).size());
		assertEquals("a", repository.findByDefId(defId).get(0).getRelNodeId());
	}

	private BpmDefineNode node(String defId, String nodeId, int count) {
		BpmDefineNode node = new BpmDefineNode();
		node.setId(nodeId);
		for (int i = 0; i < count; i++) {
			BpmTaskReminderPo po = new BpmTaskReminderPo();
			po.setProcDefId(defId);
			po.setNodeId(nodeId);
			po.setRelNodeId(nodeId);
			node.getReminders().add(po);
		}
		return node;
	}
}
