/*
 * Exercises the helper that turns user-assign rules into identities and user maps. Rules are given
 * as JSON in RULES. One test writes them into plugin XML, parses that XML back into a fresh
 * context and queries it, and another passes the JSON directly. A third checks that the
 * thread-local preview flags on AbstractUserCalcPlugin are set during a plugin run and are null
 * again after a failure.
 */
package com.lc.ibps.bpmn.core.helper.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleParser;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;

public class UserPluginQueryHelperTest extends BaseTest {

	/**
	 * Two rules: r1 holds employee 2 and org org2, r2 holds employees 4 and 5; identities are
	 * expected in this order, and org2 expands to user 3 when users are listed.
	 */
	private static final String RULES = "[{\"name\":\"r1\",\"members\":[{\"type\":\"employee\",\"id\":\"2\"},{\"type\":\"org\",\"id\":\"org2\"}]},"
			+ "{\"name\":\"r2\",\"members\":[{\"type\":\"employee\",\"id\":\"4\"},{\"type\":\"employee\",\"id\":\"5\"}]}]";

	@Resource
	private UserPluginQueryHelperImpl helper;

	@Test
	public void queryGivesNamedIdentitiesOfRulesReadBackFromXml() throws Exception {
		List<IBpmPluginContext> contexts = Collections.singletonList(contextFromXml(RULES));
		List<String> found = new ArrayList<String>();
		// null is passed as the variables map; each identity is flattened to type, id and name,
		// and the org member comes back under type party.
		for (BpmIdentity identity : helper.query(contexts, null)) {
			found.add(identity.getType() + ":" + identity.getId() + ":" + identity.getName());
		}
		assertEquals(Arrays.asList("employee:2:张三", "party:org2:研发部", "employee:4:王五", "employee:5:赵六"), found);
		// queryUsers expands the org member into its user, so the four members become users 2, 3,
		// 4 and 5.
		assertEquals(Arrays.asList("2", "3", "4", "5"), ids(helper.queryUsers(contexts, null)));
	}

	@Test
	public void queryUsersByConditions() {
		assertEquals(Arrays.asList("2", "3", "4", "5"), ids(helper.queryUsersByConditions(RULES, new HashMap<String, Object>())));
		// After a query the preview flag is null, so nothing stays on this thread for the next
		// call.
		assertNull(AbstractUserCalcPlugin.isPreViewModel.get());
		// An empty rule array and an empty context list both give empty results, including with
		// null variables.
		assertTrue(helper.queryUsersByConditions("[]", null).isEmpty());
		assertTrue(helper.query(new ArrayList<IBpmPluginContext>(), null).isEmpty());
	}

	@Test
	public void previewFlagsAreClearedWhenPluginThrows() {
		Map<String, Object> vars = new HashMap<String, Object>();
		// preview is given as a String and runtimePreview as a Boolean; both are seen as true
		// inside run.
		vars.put("preview", "true");
		vars.put("runtimePreview", Boolean.TRUE);
		List<Boolean> seen = new ArrayList<Boolean>();
		AbstractUserCalcPlugin plugin = new AbstractUserCalcPlugin() {
			@Override
			public List<BpmIdentity> execute(BpmUserCalcPluginSession session, IBpmPluginDefine pluginDefine) {
				return null;
			}

			@Override
			public List<BpmIdentity> run(BpmUserCalcPluginSession session, List<UserAssignRule> ruleList) {
				// Records the flags while the plugin runs, then fails so that clearing on the
				// error path can be checked.
				seen.add(isPreViewModel.get());
				seen.add(isRuntimePreViewModel.get());
				throw new IllegalStateException("plugin failed");
			}
		};
		try {
			helper.queryUser(plugin, UserAssignRuleParser.parseJson(RULES), vars);
			fail();
		} catch (IllegalStateException e) {
			assertEquals(Arrays.asList(true, true), seen);
		}
		try {
			// This second failure goes through query rather than queryUser; the assertions below
			// check the flags after both failures.
			helper.query(Collections.singletonList(AppUtil.getBean(UserAssignPluginContext.class)), vars);
			fail();
		} catch (RuntimeException e) {
			// 未解析的上下文没有插件定义，插件计算时出错
		}
		assertNull(AbstractUserCalcPlugin.isPreViewModel.get());
		assertNull(AbstractUserCalcPlugin.isRuntimePreViewModel.get());
	}

	/**
	 * Round-trips rules through XML: one context parses the JSON and renders getPluginXml, a
	 * namespace-aware DOM parse of that text gives the root element, and a second context parses
	 * the element into its plugin define.
	 */
	private IBpmPluginContext contextFromXml(String json) throws Exception {
		UserAssignPluginContext written = AppUtil.getBean(UserAssignPluginContext.class);
		written.parse(json);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element element = factory.newDocumentBuilder().parse(new InputSource(new StringReader(written.getPluginXml()))).getDocumentElement();
		UserAssignPluginContext read = AppUtil.getBean(UserAssignPluginContext.class);
		read.setBpmPluginDefine(read.parse(element));
		return read;
	}

	/**
	 * Takes the "id" entry of each user map in order; a map without it contributes null.
	 */
	private List<String> ids(List<Map<String, String>> users) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> user : users) {
			ids.add(user.get("id"));
		}
		return ids;
	}
}
