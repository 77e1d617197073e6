/*
 * Definitions are stored through def() with an optional test status. Instances come from
 * TaskTestUtil.inst, and a child instance is linked to a parent by the parent id. The node
 * settings read here come from runtime.bpmn and leave.bpmn. The event test adds a listener to the
 * running Spring context and checks the result right after publishing.
 */
package com.lc.ibps.bpmn.utils;

import static com.lc.ibps.bpmn.TaskTestUtil.inst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.api.event.NoExecutorEvent;
import com.lc.ibps.bpmn.api.event.NoExecutorModel;
import com.lc.ibps.bpmn.model.form.DefaultExtForm;
import com.lc.ibps.bpmn.persistence.entity.BpmBusRelPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

/**
 * 流程工具方法：标题规则、业务关联、通知类型、会签判断、执行人为空跳过、父流程表单及无执行人事件。
 */
public class BpmUtilTest extends BaseTest {

	@Resource
	private BpmDefineRepository bpmDefineRepository;
	@Resource
	private ConfigurableApplicationContext context;

	/**
	 * Each call makes a new defId, so the key "runtime" can be stored twice, once as deployed and
	 * once with testStatus "test".
	 */
	private String def(String key, String file, String testStatus) {
		BpmDefinePo po = new BpmDefinePo();
		po.setDefId(UniqueIdUtil.getId());
		po.setDefKey(key);
		po.setName(key);
		po.setStatus("deploy");
		po.setTestStatus(testStatus);
		po.setBpmnXml(BpmnTestUtil.read(file));
		bpmDefineRepository.newInstance(po).create();
		return po.getDefId();
	}

	@Test
	public void titleAndBusLink() {
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("name", "张三");
		vars.put("days", 3);
		// In {label:var} the part after the colon is the variable. A plain {var} is used directly,
		// and {none}, which has no value, becomes empty. With name=张三 and days=3 the result is
		// 张三请假3天.
		assertEquals("张三请假3天", BpmUtil.getTitleByRule("{申请人:name}请假{days}天{none}", vars));

		BpmInstPo inst = inst(UniqueIdUtil.getId(), "b", null);
		BpmBusRelPo link = BpmUtil.buildBusLink(inst, "2");
		assertNotNull(link.getId());
		assertEquals(inst.getProcDefId(), link.getDefId());
		assertEquals(inst.getId(), link.getProcInstId());
		assertEquals("2", link.getStartId());
		// A link built here is marked as main (1), with the given "2" as the starter.
		assertEquals(Integer.valueOf(1), link.getIsMain());
	}

	@Test
	public void nodeAndProcessSettings() {
		String defId = def("runtime", "runtime.bpmn", null);
		BpmInstPo top = inst(defId, "runtime", null);
		assertEquals("wechat", BpmUtil.getNotifyType(top, "task1"));
		assertEquals("mail", BpmUtil.getNotifyType(top, "task2"));
		assertNull(BpmUtil.getNotifyType(top, "none"));
		// The same node task1 gives sms on the definition with testStatus "test" but wechat on the
		// deployed one.
		assertEquals("sms", BpmUtil.getNotifyType(inst(def("runtime", "runtime.bpmn", "test"), "runtime", null), "task1"));

		assertTrue(BpmUtil.isSignTask(defId, "sign1"));
		assertFalse(BpmUtil.isSignTask(defId, "task1"));

		// On a top-level instance, task1 skips when it has no executor and task2 does not. On a
		// child instance, task2 skips as well.
		assertTrue(BpmUtil.isSkipExecutorEmpty(top, "task1"));
		assertFalse(BpmUtil.isSkipExecutorEmpty(top, "task2"));
		BpmInstPo parent = inst(def("leave", "leave.bpmn", null), "leave", null);
		BpmInstPo child = inst(defId, "runtime", parent.getId());
		assertTrue(BpmUtil.isSkipExecutorEmpty(child, "task2"));

		// A child started from the leave instance gets the parent's global form key leaveForm. A
		// top-level instance has no parent and gets null.
		assertEquals("leaveForm", ((DefaultExtForm) BpmUtil.getParentGlobalForm(child.getId())).getKey());
		assertNull(BpmUtil.getParentGlobalForm(top.getId()));
	}

	@Test
	public void noExecutorEventReachesListener() {
		List<Object> received = new ArrayList<Object>();
		// The listener stays on the shared context after this test.
		context.addApplicationListener(new ApplicationListener<NoExecutorEvent>() {
			@Override
			public void onApplicationEvent(NoExecutorEvent event) {
				received.add(event.getSource());
			}
		});
		NoExecutorModel model = new NoExecutorModel(UniqueIdUtil.getId(), "task1");
		BpmUtil.publishNoExecutorEvent(model);
		// The check runs right after publishing, so delivery must be synchronous. The event source
		// is the model object itself.
		assertEquals(1, received.size());
		assertSame(model, received.get(0));
	}
}
