/*
 * Context base whose definition is raw JSON. Parsing wraps the text in a JsonPluginDefine.
 * getPluginXml writes it back as a bpm-prefixed element named by getType, with the JSON as CDATA,
 * and parse(Element) reads it back through getTextContent.
 */
package com.lc.ibps.bpmn.plugin.core.context;

import org.w3c.dom.Element;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.plugin.context.IPluginParser;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.plugin.core.def.JsonPluginDefine;

/**
 * 以设置JSON为定义的插件上下文基类，XML为 &lt;bpm:类型&gt;JSON&lt;/bpm:类型&gt;。
 */
public abstract class AbstractJsonPluginContext extends AbstractBpmPluginContext implements IPluginParser {

	private static final long serialVersionUID = 1L;

	/**
	 * 解析设置JSON。
	 *
	 * @param json
	 * @return 插件定义
	 */
	public IBpmPluginDefine parseJson(String json) {
		return new JsonPluginDefine(json);
	}

	@Override
	public void parse(String json) {
		setBpmPluginDefine(parseJson(json));
	}

	/**
	 * Returns the define without storing it, unlike parse(String), which sets it on the context.
	 */
	@Override
	public IBpmPluginDefine parse(Element element) {
		return parseJson(element.getTextContent());
	}

	@Override
	public String getPluginXml() {
		// Assumes the stored define is a JsonPluginDefine. A missing define or blank JSON yields
		// an empty string, not an empty element.
		JsonPluginDefine define = (JsonPluginDefine) getBpmPluginDefine();
		if (define == null || StringUtil.isBlank(define.getJson())) {
			return "";
		}
		try {
			return XMLBuilder.create("bpm:" + getType()).a("xmlns:bpm", "http://www.lc.com/bpm").d(define.getJson()).asString();
		} catch (Exception e) {
			throw new BaseException(e.getMessage(), e);
		}
	}
}
