/*
 * Converts user-assignment rules between three shapes. handXmlBulider writes them as bpm:rule and
 * bpm:member elements under a builder, parse reads that element layout back from a DOM parent, and
 * parseJson builds them from a JSON array. Rule order and member order are kept in each direction.
 */
package com.lc.ibps.bpmn.plugin.core.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.core.engine.def.handler.node.impl.BaseNodeHandler;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * <pre>
 * 人员分配规则的XML与JSON转换。
 * XML：&lt;bpm:rule name=""&gt;&lt;bpm:member type="employee" id=""/&gt;...&lt;/bpm:rule&gt;...
 * JSON：[{"name":"","members":[{"type":"employee","id":""}]}]
 * </pre>
 */
public class UserAssignRuleParser {

	/**
	 * 把规则写到构建器当前元素下。
	 *
	 * @param xmlBuilder
	 * @param ruleList
	 */
	public static void handXmlBulider(XMLBuilder xmlBuilder, List<UserAssignRule> ruleList) {
		// A null list writes nothing. A rule whose member list is empty still produces an empty
		// bpm:rule element.
		if (ruleList == null) {
			return;
		}
		for (UserAssignRule rule : ruleList) {
			XMLBuilder ruleBuilder = xmlBuilder.e("bpm:rule");
			// A null name is left out. parse turns the absent attribute's empty string back into
			// null, so the name survives a round trip.
			if (rule.getName() != null) {
				ruleBuilder.a("name", rule.getName());
			}
			for (UserAssignRule.Member member : rule.getMemberList()) {
				ruleBuilder.e("bpm:member").a("type", member.getType()).a("id", member.getId());
			}
		}
	}

	/**
	 * 读取元素下的规则。
	 *
	 * @param parent
	 * @return
	 */
	public static List<UserAssignRule> parse(Element parent) {
		List<UserAssignRule> ruleList = new ArrayList<UserAssignRule>();
		for (Element ruleEl : BaseNodeHandler.children(parent, "rule")) {
			UserAssignRule rule = new UserAssignRule();
			rule.setName(StringUtil.isEmpty(ruleEl.getAttribute("name")) ? null : ruleEl.getAttribute("name"));
			for (Element memberEl : BaseNodeHandler.children(ruleEl, "member")) {
				rule.getMemberList().add(new UserAssignRule.Member(memberEl.getAttribute("type"), memberEl.getAttribute("id")));
			}
			ruleList.add(rule);
		}
		return ruleList;
	}

	/**
	 * 读取JSON中的规则，JSON为空时无规则。
	 *
	 * @param json
	 * @return
	 */
	public static List<UserAssignRule> parseJson(String json) {
		List<UserAssignRule> ruleList = new ArrayList<UserAssignRule>();
		// Blank input gives an empty list rather than a parse error.
		if (StringUtil.isBlank(json)) {
			return ruleList;
		}
		JSONArray rules = JSONArray.fromObject(json);
		for (int i = 0; i < rules.size(); i++) {
			JSONObject ruleJson = rules.getJSONObject(i);
			UserAssignRule rule = new UserAssignRule();
			rule.setName(ruleJson.optString("name", null));
			JSONArray members = ruleJson.optJSONArray("members");
			// A rule with no members array is kept with no members. Each member needs both type
			// and id, since getString throws when a key is missing.
			for (int j = 0; members != null && j < members.size(); j++) {
				JSONObject member = members.getJSONObject(j);
				rule.getMemberList().add(new UserAssignRule.Member(member.getString("type"), member.getString("id")));
			}
			ruleList.add(rule);
		}
		return ruleList;
	}
}
