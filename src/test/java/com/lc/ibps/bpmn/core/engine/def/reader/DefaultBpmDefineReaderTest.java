/*
 * Checks the definition reader end to end against the leave.bpmn fixture. A stored definition is
 * parsed into node objects, and the test asserts their types, links, gateway conditions and nested
 * subprocess nodes. It also checks the extension data: variables, business object, forms, buttons
 * and user-assign rules. Cache presence under region "ibps.bpm.def" is checked before and after
 * cleanCache. Two further tests cover walking predecessors across a loop and the pairing check for
 * parallel and inclusive gateways; each test first stores XML through BpmnTestUtil.store and uses
 * the returned id for every reader call.
 */
package com.lc.ibps.bpmn.core.engine.def.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SubProcNodeDefine;
import com.lc.ibps.bpmn.api.model.node.UserTaskNodeDefine;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;

import net.oschina.j2cache.CacheChannel;

public class DefaultBpmDefineReaderTest extends BaseTest {

	@Resource
	private IBpmDefineReader reader;
	@Resource
	private CacheChannel cacheChannel;

	/**
	 * Maps nodes to their ids in list order, so assertions can compare plain id lists; an empty
	 * input gives an empty list.
	 */
	private static List<String> ids(List<IBpmNodeDefine> nodes) {
		List<String> ids = new ArrayList<String>();
		for (IBpmNodeDefine node : nodes) {
			ids.add(node.getNodeId());
		}
		return ids;
	}

	@Test
	public void readsNodeModelAndCachesIt() {
		String defId = BpmnTestUtil.store("leave", BpmnTestUtil.read("leave.bpmn"));
		IBpmProcDefine<BpmProcExtendDefine> def = reader.getBpmProcDefine(defId);
		assertEquals("start1", def.getBpmNodeDefineList().get(0).getNodeId());

		// gw1 follows task1 and branches to sign1 and pg1; the order of outgoing nodes is not
		// asserted, hence containsAll, while the single incoming node is compared exactly.
		BaseNodeDefine gw = (BaseNodeDefine) reader.getNode(defId, "gw1");
		assertEquals(NodeType.EXCLUSIVEGATEWAY, gw.getType());
		assertTrue(ids(gw.getOutgoingNodeList()).containsAll(Arrays.asList("sign1", "pg1")));
		assertEquals(Arrays.asList("task1"), ids(gw.getIncomeNodeList()));
		// Conditions and their display texts are both keyed by the target node id.
		assertTrue(gw.getConditions().get("sign1").contains("days>3"));
		assertEquals("天数大于3", gw.getConditionDisplays().get("sign1"));

		SignNodeDefine sign = (SignNodeDefine) reader.getNode(defId, "sign1");
		assertEquals(NodeType.SIGNTASK, sign.getType());
		assertTrue(sign.isParallel());
		// sub1 holds its own child definition whose first node is subStart, and the next assertion
		// shows nodes inside that child are also found by id through the parent definition.
		SubProcNodeDefine sub = (SubProcNodeDefine) reader.getNode(defId, "sub1");
		assertEquals("subStart", sub.getBpmChildProcDefine().getBpmNodeDefineList().get(0).getNodeId());
		assertNotNull(reader.getNode(defId, "subTask"));
		// Replaces the plain subTask with a second-level subprocess holding user task deep, so the
		// lookup below proves buttons are read from nodes two levels down.
		String nested = BpmnTestUtil.read("leave.bpmn").replace("<userTask id=\"subTask\" name=\"子任务\"/>", "<subProcess id=\"subTask\"><startEvent id=\"s2\"/>"
				+ "<sequenceFlow id=\"sf3\" sourceRef=\"s2\" targetRef=\"deep\"/><userTask id=\"deep\"><extensionElements><bpm:buttons><bpm:button name=\"d\" alias=\"deep\"/>"
				+ "</bpm:buttons></extensionElements></userTask></subProcess>");
		assertEquals("deep", ((UserTaskNodeDefine) reader.getNode(BpmnTestUtil.store("leave", nested), "deep")).getButtonList().get(0).getAlias());

		BpmProcExtendDefine ext = def.getBpmProcExtendDefine();
		assertEquals("days", ext.getVarList().get(0).getKey());
		// The same variable is required at process level but not in task1's own variable list, so
		// node-level lists are kept apart from the global one.
		assertTrue(ext.getVarList().get(0).isRequired());
		assertFalse(ext.getVarList("task1").get(0).isRequired());
		assertEquals("leaveBo", ext.getBoDefine().getKey());
		assertEquals("leaveForm", ext.getGlobalForm().getKey());
		assertEquals("instForm", ext.getInstForm().getKey());
		assertEquals("mail", ext.getExtendAttributes().getNotifyType());
		UserTaskNodeDefine task1 = (UserTaskNodeDefine) reader.getNode(defId, "task1");
		assertEquals("agree", task1.getButtonList().get(0).getAlias());
		UserAssignPluginDefine users = (UserAssignPluginDefine) task1.getBpmPluginContextList().get(0).getBpmPluginDefine();
		assertEquals(2, users.getRuleList().get(0).getMemberList().size());

		assertEquals("start1", reader.getStartEvent(defId).getNodeId());
		// findEndEvent and findNodeByType are reached through the implementation class; the
		// fixture has one end event and two parallel gateways.
		DefaultBpmDefineReader impl = (DefaultBpmDefineReader) reader;
		assertEquals(Arrays.asList("end1"), ids(impl.findEndEvent(defId)));
		assertEquals(2, impl.findNodeByType(defId, NodeType.PARALLELGATEWAY).size());

		// Reading stores the definition under "BpmProcDefine." plus the id; a second read does not
		// return the same instance as the first.
		assertTrue(cacheChannel.exists("ibps.bpm.def", "BpmProcDefine." + defId));
		assertNotSame(def, reader.getBpmProcDefine(defId));
		reader.cleanCache(defId);
		assertFalse(cacheChannel.exists("ibps.bpm.def", "BpmProcDefine." + defId));
	}

	@Test
	public void predecessorsPassStartEventsAndEndAtLoops() {
		// Inserts flow r1 from task2 back to task1 ahead of f2, creating a loop.
		String xml = BpmnTestUtil.read("leave.bpmn").replace("<sequenceFlow id=\"f2\"", "<sequenceFlow id=\"r1\" sourceRef=\"task2\" targetRef=\"task1\"/><sequenceFlow id=\"f2\"");
		String defId = BpmnTestUtil.store("leave", xml);
		// Walking back from sign1 yields task2 then task1 and stops there instead of circling;
		// start events are passed over rather than returned.
		assertEquals(Arrays.asList("task2", "task1"), ids(((DefaultBpmDefineReader) reader).findNodeNoStartEndBehand(defId, "sign1")));
	}

	@Test
	public void checksGatewayPairing() {
		DefaultBpmDefineReader impl = (DefaultBpmDefineReader) reader;
		String xml = BpmnTestUtil.read("leave.bpmn");
		// The unmodified fixture passes both checks without throwing.
		impl.checkParallelGateway(xml);
		impl.checkInclusiveGateway(xml);
		try {
			// Turning pg2 into an exclusive gateway leaves the parallel gateway unpaired, which
			// must raise BaseException with a message.
			impl.checkParallelGateway(xml.replace("<parallelGateway id=\"pg2\"/>", "<exclusiveGateway id=\"pg2\"/>"));
			fail("unpaired parallel gateway");
		} catch (BaseException e) {
			assertNotNull(e.getMessage());
		}
	}
}
