/*
 * Turns a process settings JSON string into a BpmDefineSetting. build parses the text into a tree
 * and rewrites plugin-setting fields that arrive as JSON objects into JSON text so they bind as
 * text. It then binds the global block and each node through one shared ObjectMapper. That mapper
 * maps interface types to concrete classes, ignores unknown properties and reads every enum
 * through KeyEnumDeserializer. Node privileges are taken out before binding and rebuilt by hand
 * with UserAssignRuleParser.
 */
package com.lc.ibps.bpmn.helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.IJumpRule;
import com.lc.ibps.bpmn.api.model.node.IReminderDef;
import com.lc.ibps.bpmn.api.model.node.ITrigerFlow;
import com.lc.ibps.bpmn.api.model.node.JumpRule;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.core.model.var.BpmVariableDefine;
import com.lc.ibps.bpmn.model.form.DefaultExtForm;
import com.lc.ibps.bpmn.model.form.DefaultForm;
import com.lc.ibps.bpmn.model.setting.BpmDefineGlobal;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.model.setting.BpmDefineSetting;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleParser;

/**
 * <pre>
 * 描述：由流程设置JSON构建流程设置对象。
 * JSON结构：{"global":{...},"nodes":[{...}]}，字段名与BpmDefineGlobal、BpmDefineNode的属性一致；
 * 枚举按键取值；插件设置（users、procNotify、pluginJson、callActivity.setting、表单权限）可为JSON文本或JSON对象；
 * 会签特权为 [{"privilegeMode":"all","users":人员分配设置}]。
 * </pre>
 */
public class BpmDefineSettinglBuilder {

	/**
	 * Built once and shared by all calls; it is configured entirely in createMapper and not
	 * changed afterwards, which lets Jackson use it from several threads.
	 */
	private static final ObjectMapper MAPPER = createMapper();

	/**
	 * Private constructor, so the class is used only through the static build.
	 */
	private BpmDefineSettinglBuilder() {
	}

	/**
	 * 构建流程设置。
	 *
	 * @param json
	 *            流程设置JSON
	 * @return 流程设置，JSON为空时为空设置
	 */
	public static BpmDefineSetting build(String json) {
		BpmDefineSetting setting = new BpmDefineSetting();
		// Null, empty or whitespace-only input gives an empty setting instead of an error.
		if (StringUtil.isBlank(json)) {
			return setting;
		}
		try {
			JsonNode root = MAPPER.readTree(json);
			JsonNode global = root.get("global");
			// A missing or non-object global block is skipped, which leaves the setting's global
			// unset.
			if (global instanceof ObjectNode) {
				ObjectNode globalNode = (ObjectNode) global;
				// These fields are converted in place before binding; toText ignores missing
				// parents, so a global block without globalForm or instForm passes through
				// unchanged.
				toText(globalNode, "procNotify");
				toText(globalNode.get("globalForm"), "editFormRights");
				toText(globalNode.get("instForm"), "editFormRights");
				setting.setGlobal(MAPPER.treeToValue(globalNode, BpmDefineGlobal.class));
			}
			JsonNode nodes = root.get("nodes");
			// Each array element is cast to ObjectNode, so an element that is not an object fails
			// with ClassCastException rather than the BaseException below.
			if (nodes != null && nodes.isArray()) {
				for (JsonNode node : nodes) {
					setting.getNodes().add(buildNode((ObjectNode) node));
				}
			}
		} catch (IOException e) {
			// Jackson's parse and binding exceptions are IOExceptions, so both end up here wrapped
			// with the parser message.
			throw new BaseException("流程设置格式不正确：" + e.getMessage(), e);
		}
		return setting;
	}

	private static BpmDefineNode buildNode(ObjectNode node) throws IOException {
		// The caller's tree is changed in place: these fields turn into text and privileges is
		// removed before binding.
		toText(node, "users");
		toText(node, "procNotify");
		toText(node, "pluginJson");
		toText(node.get("callActivity"), "setting");
		toText(node.get("form"), "editFormRights");
		// Removed so the mapper never tries to bind privileges; the list is rebuilt below from the
		// removed value.
		JsonNode privileges = node.remove("privileges");

		BpmDefineNode defineNode = MAPPER.treeToValue(node, BpmDefineNode.class);
		if (privileges != null && privileges.isArray()) {
			List<PrivilegeItem> items = new ArrayList<PrivilegeItem>();
			for (JsonNode privilege : privileges) {
				// path returns a missing node instead of null, so an absent privilegeMode reaches
				// fromKey as empty text.
				PrivilegeMode mode = PrivilegeMode.fromKey(privilege.path("privilegeMode").asText());
				JsonNode users = privilege.get("users");
				// users may be absent, JSON null, a string holding JSON, or a JSON value. For
				// example, "users":"[...]" passes the inner text, "users":[...] passes the array
				// serialized again, and absent or null passes null.
				String usersJson = users == null || users.isNull() ? null : users.isTextual() ? users.asText() : users.toString();
				items.add(new PrivilegeItem(mode, UserAssignRuleParser.parseJson(usersJson)));
			}
			// setPrivileges is called only when privileges was an array.
			defineNode.setPrivileges(items);
		}
		return defineNode;
	}

	/**
	 * 把非文本的JSON值转为其JSON文本。
	 */
	private static void toText(JsonNode parent, String field) {
		// Non-object and null parents are ignored, so callers can pass node.get(...) results that
		// may be null.
		if (!(parent instanceof ObjectNode)) {
			return;
		}
		JsonNode value = parent.get(field);
		// Strings and JSON null stay as they are; an object {"a":1} becomes the string {"a":1},
		// and the number 5 becomes the string 5.
		if (value != null && !value.isTextual() && !value.isNull()) {
			((ObjectNode) parent).set(field, new TextNode(value.toString()));
		}
	}

	private static ObjectMapper createMapper() {
		SimpleModule module = new SimpleModule();
		// Each mapping tells the mapper which concrete class to create for a property typed by the
		// interface; an interface without a mapping cannot be instantiated during binding.
		module.addAbstractTypeMapping(IExtForm.class, DefaultExtForm.class);
		module.addAbstractTypeMapping(IForm.class, DefaultForm.class);
		module.addAbstractTypeMapping(IJumpRule.class, JumpRule.class);
		module.addAbstractTypeMapping(IBpmVariableDefine.class, BpmVariableDefine.class);
		module.addAbstractTypeMapping(IReminderDef.class, BpmTaskReminderPo.class);
		module.addAbstractTypeMapping(ITrigerFlow.class, BpmTrigerFlowPo.class);
		// Replaces the deserializer of every enum type the mapper meets, so enums match by name or
		// by getKey value rather than by Jackson's default name matching.
		module.setDeserializerModifier(new BeanDeserializerModifier() {
			@Override
			public JsonDeserializer<?> modifyEnumDeserializer(DeserializationConfig config, JavaType type, BeanDescription beanDesc, JsonDeserializer<?> deserializer) {
				return new KeyEnumDeserializer(type.getRawClass());
			}
		});
		ObjectMapper mapper = new ObjectMapper();
		// JSON fields with no matching Java property are skipped instead of failing the build.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.registerModule(module);
		return mapper;
	}

	/**
	 * 按getKey()（或枚举名）取枚举值。
	 */
	private static class KeyEnumDeserializer extends StdDeserializer<Object> {

		private static final long serialVersionUID = 1L;

		KeyEnumDeserializer(Class<?> enumClass) {
			super(enumClass);
		}

		@Override
		public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
			String text = p.getValueAsString();
			// Null or empty text maps to null rather than to an error.
			if (StringUtil.isEmpty(text)) {
				return null;
			}
			for (Object constant : handledType().getEnumConstants()) {
				Enum<?> item = (Enum<?>) constant;
				// Matches the constant name ignoring case, or the getKey text exactly, and the
				// first match in declaration order wins. For example, a constant named ALL whose
				// getKey returns all matches both ALL and all.
				if (item.name().equalsIgnoreCase(text) || text.equals(keyOf(item))) {
					return item;
				}
			}
			// A failed match is reported through the context, which by default raises an
			// invalid-format error naming the text.
			return ctxt.handleWeirdStringValue(handledType(), text, "不是有效的枚举键");
		}

		private String keyOf(Enum<?> item) {
			try {
				// getKey is found by reflection on the enum's declaring class; if the method is
				// missing or the call fails, the constant's name is used instead, and a null key
				// becomes the text null.
				return String.valueOf(item.getDeclaringClass().getMethod("getKey").invoke(item));
			} catch (ReflectiveOperationException e) {
				return item.name();
			}
		}
	}
}
