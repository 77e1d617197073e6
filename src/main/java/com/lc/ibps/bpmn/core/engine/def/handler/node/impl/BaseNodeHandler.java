/*
 * Reads a BPMN node's extension settings into a node definition. handleNode turns every extension
 * item into a DOM Element. handleElements then picks out user scripts, buttons, attribute sets and
 * plugins by local name and stores each on the definition. Subclasses override handleElements,
 * call it first, and read more elements from the same list. The static helpers match elements by
 * local name, so any namespace prefix is ignored. A shared per-class cache keeps the JAXB contexts
 * used for marshalling.
 */
package com.lc.ibps.bpmn.core.engine.def.handler.node.impl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.ScriptType;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;
import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.core.engine.def.handler.node.INodeHandler;
import com.lc.ibps.bpmn.core.xml.element.ExtensionElements;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;

/**
 * <pre>
 * 节点基本设置处理器，读取节点扩展元素中的：
 * bpm:userScripts、bpm:buttons、bpm:attributes、bpm:plugins。
 * 扩展元素中的JAXB对象先转换为DOM元素，按本地名称读取。
 * </pre>
 */
public class BaseNodeHandler implements INodeHandler {

	/**
	 * Cache of JAXB contexts keyed by the class being marshalled. It is a ConcurrentHashMap
	 * because the static cache is shared by every handler instance and thread.
	 */
	private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<Class<?>, JAXBContext>();

	@Override
	public void handleNode(BaseNodeDefine nodeDefine, FlowElement flowElement) {
		ExtensionElements extensionElements = flowElement.getExtensionElements();
		// A node with no extension elements leaves nodeDefine untouched.
		if (extensionElements == null) {
			return;
		}
		handleElements(nodeDefine, toElements(extensionElements));
	}

	/**
	 * 处理扩展元素，子类在此基础上读取更多设置。
	 */
	protected void handleElements(BaseNodeDefine nodeDefine, List<Element> elements) {
		// Only the first userScripts, buttons and plugins element is read, while every attributes
		// element is handled. Each section returns early when its element is missing, so the
		// matching setting on nodeDefine stays as it was.
		handleUserScripts(nodeDefine, first(elements, "userScripts"));
		handleButtons(nodeDefine, first(elements, "buttons"));
		handleAttributes(nodeDefine, all(elements, "attributes"));
		handlePlugins(nodeDefine, first(elements, "plugins"));
	}

	private void handleUserScripts(BaseNodeDefine nodeDefine, Element scriptsEl) {
		if (scriptsEl == null) {
			return;
		}
		List<UserScript> list = new ArrayList<UserScript>();
		for (Element scriptEl : children(scriptsEl, "userScript")) {
			// The script type comes from the userScriptType attribute, which reads as an empty
			// string when absent. The content text is null when there is no content child.
			ScriptType scriptType = ScriptType.fromKey(scriptEl.getAttribute("userScriptType"));
			list.add(new UserScript(scriptType, childText(scriptEl, "content")));
		}
		nodeDefine.setUserScriptList(list);
	}

	private void handleButtons(BaseNodeDefine nodeDefine, Element buttonsEl) {
		if (buttonsEl == null) {
			return;
		}
		List<Button> list = new ArrayList<Button>();
		for (Element buttonEl : children(buttonsEl, "button")) {
			// name and alias use getAttribute, so a missing attribute gives an empty string. code
			// goes through attr and becomes null when it is missing or empty.
			Button button = new Button(buttonEl.getAttribute("name"), buttonEl.getAttribute("alias"));
			button.setCode(attr(buttonEl, "code"));
			button.setBeforeScript(childText(buttonEl, "beforeScript"));
			button.setAfterScript(childText(buttonEl, "afterScript"));
			list.add(button);
		}
		nodeDefine.setButtonList(list);
	}

	/**
	 * 不带parentFlowKey的为节点本地属性，带parentFlowKey的按父流程key保存。
	 */
	private void handleAttributes(BaseNodeDefine nodeDefine, List<Element> attributesEls) {
		for (Element attributesEl : attributesEls) {
			NodeAttributes properties = new NodeAttributes();
			// Each attribute element sets the NodeAttributes field whose name equals its name
			// attribute. setField skips unknown names and values it cannot convert.
			for (Element attributeEl : children(attributesEl, "attribute")) {
				setField(properties, attributeEl.getAttribute("name"), attributeEl.getAttribute("value"));
			}
			// attr turns an empty parentFlowKey into null, so parentFlowKey="" is stored as local
			// properties as well.
			String parentFlowKey = attr(attributesEl, "parentFlowKey");
			if (parentFlowKey == null) {
				nodeDefine.setLocalProperties(properties);
			} else {
				nodeDefine.setPropByParentProcDefineKey(parentFlowKey, properties);
			}
		}
	}

	/**
	 * 插件上下文按bean名“本地名称+PluginContext”获取，没有对应bean的插件忽略。
	 */
	private void handlePlugins(BaseNodeDefine nodeDefine, Element pluginsEl) {
		if (pluginsEl == null) {
			return;
		}
		List<IBpmPluginContext> list = new ArrayList<IBpmPluginContext>();
		// Every child element is tried, whatever its name. For example, a child with local name
		// reminder is looked up as the bean reminderPluginContext.
		for (Element pluginEl : children(pluginsEl, null)) {
			Object bean = AppUtil.getBean(localName(pluginEl) + "PluginContext");
			// A null result, or any bean that is not an IBpmPluginContext, is skipped, so the list
			// holds only resolved plugin contexts.
			if (!(bean instanceof IBpmPluginContext)) {
				continue;
			}
			IPluginContext pluginContext = (IPluginContext) bean;
			((AbstractBpmPluginContext) pluginContext).setBpmPluginDefine(pluginContext.parse(pluginEl));
			list.add((IBpmPluginContext) pluginContext);
		}
		nodeDefine.setBpmPluginContextList(list);
	}

	/**
	 * 按字段名设置属性值，支持String、int/Integer、boolean/Boolean字段，无此字段或值无法转换时忽略。
	 */
	protected static void setField(Object bean, String name, String value) {
		// Only fields declared on the bean's own class are searched, not inherited ones. The first
		// field with a matching name ends the loop, whether or not a value was set.
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (!field.getName().equals(name)) {
				continue;
			}
			Class<?> type = field.getType();
			try {
				field.setAccessible(true);
				if (type == String.class) {
					field.set(bean, value);
				} else if (type == int.class || type == Integer.class) {
					// Integer.valueOf throws NumberFormatException for text such as "abc" or for
					// null. That exception is a subclass of IllegalArgumentException, so it is
					// caught below and the field keeps its value.
					field.set(bean, Integer.valueOf(value));
				} else if (type == boolean.class || type == Boolean.class) {
					// Boolean.valueOf yields true only for "true" in any letter case, so "yes"
					// sets false. Fields of any other type are left untouched.
					field.set(bean, Boolean.valueOf(value));
				}
			} catch (IllegalAccessException | IllegalArgumentException e) {
				return;
			}
			return;
		}
	}

	/**
	 * 扩展元素转换为DOM元素列表。
	 */
	protected static List<Element> toElements(ExtensionElements extensionElements) {
		List<Element> list = new ArrayList<Element>();
		// Items keep their order, so first() returns the earliest match in document order. DOM
		// Elements are used as they are, nulls are dropped, and any other object is marshalled to
		// DOM.
		for (Object item : extensionElements.getAny()) {
			if (item instanceof Element) {
				list.add((Element) item);
			} else if (item != null) {
				list.add(marshal(item));
			}
		}
		return list;
	}

	private static Element marshal(Object item) {
		// For a JAXBElement the declared type selects the context, because the wrapper's own class
		// does not identify the bound type.
		Class<?> cls = item instanceof JAXBElement ? ((JAXBElement<?>) item).getDeclaredType() : item.getClass();
		try {
			JAXBContext context = CONTEXTS.get(cls);
			// The context is built the first time a class is seen and taken from the cache on
			// later calls.
			if (context == null) {
				context = JAXBContext.newInstance(cls);
				CONTEXTS.put(cls, context);
			}
			// No node is given, so the marshaller creates a new Document in the DOMResult. That
			// Document's root element is the marshalled item.
			DOMResult result = new DOMResult();
			context.createMarshaller().marshal(item, result);
			return ((Document) result.getNode()).getDocumentElement();
		} catch (JAXBException e) {
			// JAXB failures are rethrown as BaseException, keeping the message and the cause.
			throw new BaseException(e.getMessage(), e);
		}
	}

	protected static String localName(Node node) {
		// getLocalName is null for nodes built without namespace awareness. The text up to the
		// first colon is then cut off: bpm:buttons gives buttons, and a name with no colon
		// (indexOf returns -1) stays whole.
		String name = node.getLocalName();
		if (name == null) {
			name = node.getNodeName();
			name = name.substring(name.indexOf(':') + 1);
		}
		return name;
	}

	protected static Element first(List<Element> elements, String localName) {
		for (Element element : elements) {
			if (localName.equals(localName(element))) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Returns an empty list, never null, when nothing matches.
	 */
	protected static List<Element> all(List<Element> elements, String localName) {
		List<Element> list = new ArrayList<Element>();
		for (Element element : elements) {
			if (localName.equals(localName(element))) {
				list.add(element);
			}
		}
		return list;
	}

	/**
	 * 子元素，localName为null时取全部子元素。
	 */
	public static List<Element> children(Element parent, String localName) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		// Only direct children are scanned and non-element nodes such as text are skipped. A null
		// localName accepts any element name.
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && (localName == null || localName.equals(localName(node)))) {
				list.add((Element) node);
			}
		}
		return list;
	}

	protected static Element child(Element parent, String localName) {
		List<Element> list = children(parent, localName);
		// Returns the first matching direct child, or null when there is none.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 子元素文本，没有该子元素时为null。
	 */
	protected static String childText(Element parent, String localName) {
		Element child = child(parent, localName);
		return child == null ? null : child.getTextContent();
	}

	/**
	 * 属性值，属性不存在或为空时为null。
	 */
	protected static String attr(Element element, String name) {
		String value = element.getAttribute(name);
		// Turns the empty string that getAttribute gives for a missing attribute into null, so
		// callers can test absence with a null check.
		return StringUtil.isEmpty(value) ? null : value;
	}
}
