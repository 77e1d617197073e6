/*
 * Parses BPMN XML into JAXB objects and reads parts of the result. A single lazily built JAXB
 * context covers both the BPMN model classes and the bpm extension classes, so extension elements
 * unmarshal into typed objects. getDefinitionsByXml uses this context, and getProcess picks the
 * first process. The typed getters find one extension type inside a node's extensionElements. The
 * flow-element helpers split a process's flow elements into nodes keyed by ID and a list of
 * sequence flows.
 */
package com.lc.ibps.bpmn.core.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;

import com.lc.ibps.bpmn.core.xml.element.BaseElement;
import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.core.xml.element.ExtensionElements;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;
import com.lc.ibps.bpmn.core.xml.element.ObjectFactory;
import com.lc.ibps.bpmn.core.xml.element.Process;
import com.lc.ibps.bpmn.core.xml.element.RootElement;
import com.lc.ibps.bpmn.core.xml.element.SequenceFlow;
import com.lc.ibps.bpmn.core.xml.element.bpm.Attributes;
import com.lc.ibps.bpmn.core.xml.element.bpm.BoDefine;
import com.lc.ibps.bpmn.core.xml.element.bpm.FormOpinions;
import com.lc.ibps.bpmn.core.xml.element.bpm.GlobalForm;
import com.lc.ibps.bpmn.core.xml.element.bpm.InstForm;
import com.lc.ibps.bpmn.core.xml.element.bpm.Plugins;
import com.lc.ibps.bpmn.core.xml.element.bpm.Variables;

/**
 * BPMN XML与JAXB对象的工具类。
 */
public class BpmnXmlUtil {

	/**
	 * Shared by all callers. It is volatile so that the double-checked initialisation in
	 * getContext publishes a fully built context.
	 */
	private static volatile JAXBContext context;

	private static JAXBContext getContext() throws JAXBException {
		if (context == null) {
			// The second null check inside the lock stops two threads that both saw null from
			// building the context twice.
			synchronized (BpmnXmlUtil.class) {
				if (context == null) {
					context = JAXBContext.newInstance(ObjectFactory.class, com.lc.ibps.bpmn.core.xml.element.bpm.ObjectFactory.class);
				}
			}
		}
		return context;
	}

	/**
	 * 将BPMN XML解析为定义对象。
	 */
	public static Definitions getDefinitionsByXml(String xml) throws JAXBException, IOException {
		try (Reader reader = new StringReader(xml)) {
			Object obj = JAXBIntrospector.getValue(getContext().createUnmarshaller().unmarshal(reader));
			// If the root, after any JAXBElement is unwrapped, is not a Definitions, the method
			// returns null rather than throwing. The reader is closed by try-with-resources.
			return obj instanceof Definitions ? (Definitions) obj : null;
		}
	}

	/**
	 * 取定义中的第一个流程。
	 */
	public static Process getProcess(Definitions definitions) {
		// Root elements arrive wrapped in JAXBElement. Null entries and roots that are not
		// processes are skipped, and null is returned when there is no process.
		for (JAXBElement<? extends RootElement> el : definitions.getRootElement()) {
			if (el != null && el.getValue() instanceof Process) {
				return (Process) el.getValue();
			}
		}
		return null;
	}

	/**
	 * 取元素的扩展元素。
	 */
	public static ExtensionElements getExtensionElements(BaseElement element) {
		// Accepts a null element, so chained calls on a missing element give null instead of
		// throwing.
		return element == null ? null : element.getExtensionElements();
	}

	/**
	 * Each typed getter delegates to getExtension. It returns null when the extensions are null or
	 * hold no item of exactly that class.
	 */
	public static Plugins getPlugins(ExtensionElements extensionElements) {
		return getExtension(extensionElements, Plugins.class);
	}

	public static Attributes getAttributes(ExtensionElements extensionElements) {
		return getExtension(extensionElements, Attributes.class);
	}

	public static Variables getVariables(ExtensionElements extensionElements) {
		return getExtension(extensionElements, Variables.class);
	}

	public static BoDefine getBoDefine(ExtensionElements extensionElements) {
		return getExtension(extensionElements, BoDefine.class);
	}

	public static GlobalForm getGlobalForm(ExtensionElements extensionElements) {
		return getExtension(extensionElements, GlobalForm.class);
	}

	public static InstForm getInstForm(ExtensionElements extensionElements) {
		return getExtension(extensionElements, InstForm.class);
	}

	public static FormOpinions getFormOpinions(ExtensionElements extensionElements) {
		return getExtension(extensionElements, FormOpinions.class);
	}

	/**
	 * 取扩展元素中类型正好为cls的第一个对象，无则为null。
	 */
	private static <T> T getExtension(ExtensionElements extensionElements, Class<T> cls) {
		if (extensionElements == null) {
			return null;
		}
		for (Object obj : extensionElements.getAny()) {
			// Unwraps JAXBElement items. Any other item comes back unchanged and is then checked
			// against cls as it is.
			Object value = JAXBIntrospector.getValue(obj);
			// The class must match exactly, so an instance of a subclass of cls is not returned.
			if (value != null && value.getClass() == cls) {
				return cls.cast(value);
			}
		}
		return null;
	}

	/**
	 * 节点元素（不含连线）按ID组成的Map。
	 */
	public static Map<String, FlowElement> getFlowElementMap(List<JAXBElement<? extends FlowElement>> flowElements) {
		// LinkedHashMap keeps document order. A repeated ID replaces the earlier element's value
		// but keeps the key's first position.
		Map<String, FlowElement> map = new LinkedHashMap<String, FlowElement>();
		for (JAXBElement<? extends FlowElement> el : flowElements) {
			FlowElement flowElement = el == null ? null : el.getValue();
			// Sequence flows are left out here and collected by getSequenceFlowList instead.
			if (flowElement != null && !(flowElement instanceof SequenceFlow)) {
				map.put(flowElement.getId(), flowElement);
			}
		}
		return map;
	}

	/**
	 * 连线列表。
	 */
	public static List<SequenceFlow> getSequenceFlowList(List<JAXBElement<? extends FlowElement>> flowElements) {
		List<SequenceFlow> list = new ArrayList<SequenceFlow>();
		for (JAXBElement<? extends FlowElement> el : flowElements) {
			// Null wrappers are skipped, and the list keeps document order.
			if (el != null && el.getValue() instanceof SequenceFlow) {
				list.add((SequenceFlow) el.getValue());
			}
		}
		return list;
	}
}
