/*
 * Plugin context for user assignment whose definition is a rule list rather than raw JSON. It
 * reads rules from XML or JSON through UserAssignRuleParser, writes them back under a
 * bpm:userAssign element, and names UserAssignPlugin as the class that computes users from them.
 * It is prototype-scoped, so each injection gets its own stored define.
 */
package com.lc.ibps.bpmn.plugin.task.userassign.context;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.w3c.dom.Element;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.api.plugin.context.IPluginParser;
import com.lc.ibps.bpmn.api.plugin.context.IUserQueryPluginContext;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleParser;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;
import com.lc.ibps.bpmn.plugin.task.userassign.runtime.UserAssignPlugin;

/**
 * 人员分配插件上下文，元素为bpm:userAssign，其下为人员分配规则。
 */
@Service
@Scope("prototype")
public class UserAssignPluginContext extends AbstractBpmPluginContext implements IPluginParser, IUserQueryPluginContext {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the define without storing it; the rules are read from the element's rule children.
	 */
	@Override
	public IBpmPluginDefine parse(Element element) {
		return new UserAssignPluginDefine(UserAssignRuleParser.parse(element));
	}

	/**
	 * 解析人员分配设置JSON。
	 *
	 * @param json
	 * @return 插件定义
	 */
	public IBpmPluginDefine parseJson(String json) {
		return new UserAssignPluginDefine(UserAssignRuleParser.parseJson(json));
	}

	@Override
	public void parse(String json) {
		setBpmPluginDefine(parseJson(json));
	}

	@Override
	public Class<? extends IBpmUserCalcPlugin> getUserQueryPluginClass() {
		return UserAssignPlugin.class;
	}

	@Override
	public String getType() {
		return "userAssign";
	}

	@Override
	public String getPluginXml() {
		// Casts to UserAssignPluginDefine, so any other stored define type throws. A define with
		// no rules yields an empty string instead of an empty element.
		UserAssignPluginDefine define = (UserAssignPluginDefine) getBpmPluginDefine();
		if (define == null || define.getRuleList().isEmpty()) {
			return "";
		}
		try {
			XMLBuilder xmlBuilder = XMLBuilder.create("bpm:userAssign").a("xmlns:bpm", "http://www.lc.com/bpm");
			UserAssignRuleParser.handXmlBulider(xmlBuilder, define.getRuleList());
			return xmlBuilder.asString();
		} catch (Exception e) {
			throw new BaseException(e.getMessage(), e);
		}
	}
}
