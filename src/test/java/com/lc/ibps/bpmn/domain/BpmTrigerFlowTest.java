/*
 * Checks that saving trigger flows for a definition replaces the earlier flows together with their
 * parameters, and that cascade deletion removes a flow and its parameters. It also checks that a
 * flow whose action matches no button on its node is rejected with BaseException. Every node built
 * here is "n1" with the single button "agree".
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerParamRepository;

public class BpmTrigerFlowTest extends BaseTest {

	@Resource
	private BpmTrigerFlowRepository repository;
	@Resource
	private BpmTrigerParamRepository paramRepository;

	@Test
	public void saveReplacesFlowsWithParamsAndDeleteCascades() {
		String defId = UniqueIdUtil.getId();
		// The action "AGREE" differs only in case from the button code "agree" and is still saved.
		// The saved flow keeps both of its parameters.
		BpmTrigerFlowPo first = flow(defId, "AGREE", 2);
		repository.newInstance().save(defId, Collections.singletonList(node(first)));
		List<BpmTrigerFlowPo> flows = repository.findByDefIdAndNodeId(defId, "n1");
		assertEquals(1, flows.size());
		assertEquals(2, flows.get(0).getBpmTrigerParamPoList().size());

		// The second save leaves one flow with the single parameter "x0" and removes the first
		// flow's parameters.
		repository.newInstance().save(defId, Collections.singletonList(node(flow(defId, "agree", 1))));
		flows = repository.findByDefId(defId);
		assertEquals(1, flows.size());
		assertEquals("x0", flows.get(0).getBpmTrigerParamPoList().get(0).getDestAttr());
		assertTrue(paramRepository.findByMainId(first.getId()).isEmpty());

		String id = flows.get(0).getId();
		repository.newInstance().deleteByIdsCascade(new String[] { id });
		assertTrue(repository.findByDefId(defId).isEmpty());
		assertTrue(paramRepository.findByMainId(id).isEmpty());
	}

	@Test(expected = BaseException.class)
	public void actionWithoutButtonIsRejected() {
		String defId = UniqueIdUtil.getId();
		// Node n1 offers only "agree", so the action "reject" has no matching button.
		repository.newInstance().save(defId, Collections.singletonList(node(flow(defId, "reject", 0))));
	}

	private BpmDefineNode node(BpmTrigerFlowPo flow) {
		BpmDefineNode node = new BpmDefineNode();
		node.setId("n1");
		node.getButtons().add(new Button("同意", "agree"));
		node.getTrigerFlows().add(flow);
		return node;
	}

	/**
	 * Parameter i maps source "s" + i to destination "x" + i, so params = 2 gives s0→x0 and s1→x1.
	 */
	private BpmTrigerFlowPo flow(String defId, String action, int params) {
		BpmTrigerFlowPo po = new BpmTrigerFlowPo();
		po.setDefId(defId);
		po.setNodeId("n1");
		po.setAction(action);
		po.setTrigerFlowKey("child");
		for (int i = 0; i < params; i++) {
			BpmTrigerParamPo param = new BpmTrigerParamPo();
			param.setSrcAttr("s" + i);
			param.setDestAttr("x" + i);
			po.getBpmTrigerParamPoList().add(param);
		}
		return po;
	}
}
