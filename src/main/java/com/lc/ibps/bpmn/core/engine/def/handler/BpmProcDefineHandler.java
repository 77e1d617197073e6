/*
 * Turns a JAXB-parsed BPMN process into the engine's own definition model, in two phases.
 * handleBpmProcDefine first fills a BpmProcExtendDefine with values from the process's extension
 * elements: plugins, attributes, variables, business object, forms and opinions. It then builds
 * one node object per flow element, links them through the sequence flows, orders them from the
 * start event, and recurses into embedded sub-processes, each of which gets its own child
 * BpmProcDefine. Last, handleNodeSetting walks the finished node tree and hands each node, with
 * its matching XML element, to a per-type INodeHandler. That final pass looks up the XML through
 * the root definition's extend define, so the extend define must already be attached.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.api.model.node.BpmNodeDefineComparator;
import com.lc.ibps.bpmn.api.model.node.CallActivityNodeDefine;
import com.lc.ibps.bpmn.api.model.node.GateWayBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.IMultiInstanceDefine;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;
import com.lc.ibps.bpmn.api.model.node.ReceiveNodeDefine;
import com.lc.ibps.bpmn.api.model.node.ScriptNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SendNodeDefine;
import com.lc.ibps.bpmn.api.model.node.ServiceNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SubProcNodeDefine;
import com.lc.ibps.bpmn.api.model.node.UserTaskNodeDefine;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.IProcInstAopPluginContext;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.define.IProcInstAopPluginDefine;
import com.lc.ibps.bpmn.core.engine.def.handler.node.INodeHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.node.impl.NodeHandlerFactory;
import com.lc.ibps.bpmn.core.model.var.BpmVariableDefine;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.core.xml.element.Activity;
import com.lc.ibps.bpmn.core.xml.element.CallActivity;
import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.core.xml.element.EndEvent;
import com.lc.ibps.bpmn.core.xml.element.ExclusiveGateway;
import com.lc.ibps.bpmn.core.xml.element.Expression;
import com.lc.ibps.bpmn.core.xml.element.ExtensionElements;
import com.lc.ibps.bpmn.core.xml.element.FlowElement;
import com.lc.ibps.bpmn.core.xml.element.Gateway;
import com.lc.ibps.bpmn.core.xml.element.InclusiveGateway;
import com.lc.ibps.bpmn.core.xml.element.LoopCharacteristics;
import com.lc.ibps.bpmn.core.xml.element.MultiInstanceLoopCharacteristics;
import com.lc.ibps.bpmn.core.xml.element.ParallelGateway;
import com.lc.ibps.bpmn.core.xml.element.Process;
import com.lc.ibps.bpmn.core.xml.element.ReceiveTask;
import com.lc.ibps.bpmn.core.xml.element.ScriptTask;
import com.lc.ibps.bpmn.core.xml.element.SendTask;
import com.lc.ibps.bpmn.core.xml.element.SequenceFlow;
import com.lc.ibps.bpmn.core.xml.element.ServiceTask;
import com.lc.ibps.bpmn.core.xml.element.StartEvent;
import com.lc.ibps.bpmn.core.xml.element.SubProcess;
import com.lc.ibps.bpmn.core.xml.element.UserTask;
import com.lc.ibps.bpmn.core.xml.element.bpm.Attribute;
import com.lc.ibps.bpmn.core.xml.element.bpm.Attributes;
import com.lc.ibps.bpmn.core.xml.element.bpm.BoDefine;
import com.lc.ibps.bpmn.core.xml.element.bpm.BoSaveMode;
import com.lc.ibps.bpmn.core.xml.element.bpm.FormOpinion;
import com.lc.ibps.bpmn.core.xml.element.bpm.FormOpinions;
import com.lc.ibps.bpmn.core.xml.element.bpm.GlobalForm;
import com.lc.ibps.bpmn.core.xml.element.bpm.InstForm;
import com.lc.ibps.bpmn.core.xml.element.bpm.Plugins;
import com.lc.ibps.bpmn.core.xml.element.bpm.Variable;
import com.lc.ibps.bpmn.core.xml.element.bpm.Variables;
import com.lc.ibps.bpmn.model.define.BpmProcDefine;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.model.form.DefaultExtForm;
import com.lc.ibps.bpmn.model.form.DefaultForm;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmPluginContext;
import com.lc.ibps.bpmn.plugin.core.context.AbstractProcInstAopPluginContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBElement;

import org.apache.xerces.dom.ElementNSImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * bpm定义流程处理类，用于处理jaxb的流程实体转成我自己的definition实体
 */
public enum BpmProcDefineHandler {
	/**
	 * The only instance. The enum holds no state except the static logger, so calls for different
	 * definitions share nothing through it.
	 */
	INSTANCE;
	/**
	 * 全局的日志对象
	 */
	protected final static Logger LOGGER = LoggerFactory.getLogger(BpmProcDefineHandler.class);

	/**
	 * 处理流程定义。
	 *
	 * <pre>
	 *     流程定义容器，这里的流程定义主要的对象为：
	 *     1.扩展的流程定义（IBpmProcExtendDefine）其在Definition的外面和节点中,基本结构为：BpmDefine。
	 *     2.流程定义节点列表(IBpmNodeDefine)，基本结构为:BpmNodes。
	 *     3.其他配置如流程继承配置、流程变量等。
	 * </pre>
	 *
	 * @param bpmProcDefine    流程定义
	 * @param definition        根元素
	 * @param proc              流程元素
	 */
	public void handleBpmProcDefine(BpmProcDefine bpmProcDefine, Definitions definition, Process proc) {
		// 1、 流程定义
		BpmProcExtendDefine bpmProcExtendDefine = new BpmProcExtendDefine(definition);
		// Attached first because handleNode later reaches the Definitions through the root
		// process's extend define; the node-setting pass at the end would fail without it.
		bpmProcDefine.setBpmProcExtendDefine(bpmProcExtendDefine);
		// Each handler below reads the process extension elements again and returns quietly when
		// its part is absent, so their order only matters for what ends up on the extend define.
		handleBpmPluginContexts(bpmProcExtendDefine, proc);
		handleExtendProperties(bpmProcExtendDefine, proc);
		handleVariables(bpmProcExtendDefine, proc);
		handleBoDef(bpmProcExtendDefine, proc);
		handleGlobalForm(bpmProcExtendDefine, proc);
		handleInstForm(bpmProcExtendDefine, proc);
		handleFormOpinions(bpmProcExtendDefine, proc);
		// Only the top-level flow elements are scanned for node variables; elements inside
		// embedded sub-processes are not visited here.
		handleNodeVariables(bpmProcExtendDefine, proc);

		// 2、流程定义节点列表
		List<JAXBElement<? extends FlowElement>> jaxbElementFlowElements = proc.getFlowElement();
		// A null parent marks these nodes as top-level; sub-process nodes pass themselves as
		// parent when their children are built.
		setBpmProcDefineNodes(null, jaxbElementFlowElements, bpmProcDefine);
		// 设置节点上的属性配置
		handleNodeSetting(bpmProcDefine.getBpmNodeDefineList(), null);
	}

	/**
	 * 处理bpm插件上下文。
	 *
	 * <pre>
	 * 根据节点类设置插件上下文。
	 * 在流程定义中保存有插件的上下文。
	 * </pre>
	 *
	 * @param bpmProcExtendDefine
	 * @param proc
	 */
	private void handleBpmPluginContexts(BpmProcExtendDefine bpmProcExtendDefine, Process proc) {
		// No extension elements or no plugin entries leaves both plugin lists unset on the extend
		// define.
		ExtensionElements extensionElements = BpmnXmlUtil.getExtensionElements(proc);
		if (extensionElements == null) {
			return;
		}
		Plugins plugins = BpmnXmlUtil.getPlugins(extensionElements);
		if ((plugins == null) || BeanUtils.isEmpty(plugins.getAny())) {
			return;
		}
		List<IBpmPluginContext> bpmPluginContextList = new ArrayList<IBpmPluginContext>();
		List<IProcInstAopPluginContext> procInstAopPluginContextList = new ArrayList<IProcInstAopPluginContext>();

		List<Object> any = plugins.getAny();

		IPluginContext pluginContext = null;

		Element pluginElement = null;
		IBpmPluginDefine bpmPluginDefine = null;
		IProcInstAopPluginDefine procInstAopPluginDefine = null;

		// Each entry is matched to a Spring bean by name, for example an element whose local name
		// is x looks up the bean xPluginContext.
		for (int i = 0, length = any.size(); i < length; i++) {
			// 如果值为元素。
			if (any.get(i) instanceof Element) {
				pluginElement = (Element) any.get(i);
				pluginContext = (IPluginContext) AppUtil.getBean(pluginElement.getLocalName() + "PluginContext");
				// A missing bean, or a bean that is neither a process plugin context nor an
				// instance AOP plugin context, is ignored without error.
				if (pluginContext != null) {
					if (pluginContext instanceof IBpmPluginContext) {
						// The context parses its own XML element, and the parsed define is stored
						// back on the same context object before it is collected.
						bpmPluginDefine = pluginContext.parse(pluginElement);
						// 设置定义
						((AbstractBpmPluginContext) pluginContext).setBpmPluginDefine(bpmPluginDefine);
						bpmPluginContextList.add((IBpmPluginContext) pluginContext);
					} else if (pluginContext instanceof IProcInstAopPluginContext) {
						// The parse result is typed as IBpmPluginDefine, so it is cast to the AOP
						// define type.
						procInstAopPluginDefine = (IProcInstAopPluginDefine) pluginContext.parse(pluginElement);
						// 设置定义
						((AbstractProcInstAopPluginContext) pluginContext).setProcInstAopPluginDefine(procInstAopPluginDefine);
						procInstAopPluginContextList.add((IProcInstAopPluginContext) pluginContext);
					}
				}
			}
		}

		// Lists are only set when at least one context was collected, so an all-ignored plugin
		// section behaves like an absent one.
		if (BeanUtils.isNotEmpty(bpmPluginContextList)) {
			bpmProcExtendDefine.setBpmPluginContextList(bpmPluginContextList);
		}
		if (BeanUtils.isNotEmpty(procInstAopPluginContextList)) {
			bpmProcExtendDefine.setProcInstAopPluginContextList(procInstAopPluginContextList);
		}
	}

	/**
	 * 处理扩展属性。
	 *
	 * @param bpmProcExtendDefine
	 * @param proc
	 */
	private void handleExtendProperties(BpmProcExtendDefine bpmProcExtendDefine, Process proc) {
		// Reflection errors raised while converting are logged and swallowed, leaving the extend
		// attributes unset.
		try {
			ExtensionElements extensionElements = BpmnXmlUtil.getExtensionElements(proc);
			if (extensionElements == null) {
				return;
			}
			Attributes attributes = BpmnXmlUtil.getAttributes(extensionElements);
			if ((attributes == null) || BeanUtils.isEmpty(attributes.getAttribute())) {
				return;
			}
			// Attribute names must match declared field names of BpmDefineAttributes exactly;
			// names with no matching field are ignored.
			BpmDefineAttributes properties = convertExtendProperties(attributes.getAttribute());
			bpmProcExtendDefine.setExtendAttributes(properties);
		} catch (NoSuchMethodException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (SecurityException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * Fills a fresh BpmDefineAttributes by reflection, converting each attribute's string value
	 * according to the matching field's declared type.
	 */
	private BpmDefineAttributes convertExtendProperties(List<Attribute> attributes) throws NoSuchMethodException, SecurityException {
		BpmDefineAttributes properties = new BpmDefineAttributes();

		Field[] fields = properties.getClass().getDeclaredFields();

		Attribute attribute = null;
		String name = "";
		String value = "";
		for (int i = 0, length = attributes.size(); i < length; i++) {

			attribute = attributes.get(i);
			// Null attribute entries are skipped; for a repeated name, the last entry wins because
			// each match overwrites the field.
			if (attribute == null) {
				continue;
			}
			name = attribute.getName();
			value = attribute.getValue();

			for (Field field : fields) {
				if (field.getName().equals(name)) {
					field.setAccessible(true); // 设置些属性是可以访问的
					try {
						// Field.getType().toString() gives, for example, class java.lang.String
						// for objects and plain int for primitives, so only the suffix is
						// compared.
						String type = field.getType().toString();// 得到此属性的类型
						if (type.endsWith("String")) { // 如果type是类类型，则前面包含"class "，后面跟类名
							field.set(properties, value); // 设置Java对象field属性的值value
							break;
						}
						// A value such as 5 parses to 5; a non-numeric value such as abc throws
						// NumberFormatException, which is an IllegalArgumentException and is
						// caught below.
						if (type.endsWith("int") || type.endsWith("Integer")) {
							field.set(properties, Integer.parseInt(value)); // 设置Java对象field属性的值value
							break;
						}
						// The match is case-sensitive, so only a primitive boolean field matches
						// here; Boolean.parseBoolean yields true only for true in any case, and
						// any other text yields false.
						if (type.endsWith("boolean")) {
							field.set(properties, Boolean.parseBoolean(value)); // 设置Java对象field属性的值value
						}
						// Fields of other types are matched but left untouched; the break stops
						// the field search once the name has matched.
						break;
					} catch (IllegalArgumentException e) {
						// A failed conversion only prints the stack trace and leaves that field at
						// its default, while the remaining attributes are still processed.
						e.printStackTrace();
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}
		return properties;
	}

	/**
	 * 处理流程变量。
	 *
	 * @param bpmProcExtendDefine
	 * @param proc
	 */
	private void handleVariables(BpmProcExtendDefine bpmProcExtendDefine, Process proc) {
		// Process-level variables; variables declared on individual nodes are collected separately
		// by handleNodeVariables.
		ExtensionElements extensionElements = BpmnXmlUtil.getExtensionElements(proc);
		if (extensionElements == null) {
			return;
		}
		Variables variables = BpmnXmlUtil.getVariables(extensionElements);
		if ((variables == null) || BeanUtils.isEmpty(variables.getVariable())) {
			return;
		}
		List<IBpmVariableDefine> varList = handleVar(variables.getVariable());
		bpmProcExtendDefine.setVarList(varList);
	}

	/**
	 * 准备变量定义。
	 *
	 * @param variableList
	 * @return
	 */
	private List<IBpmVariableDefine> handleVar(List<Variable> variableList) {
		// Builds one BpmVariableDefine per non-null Variable, copying its fields and converting
		// the default value through the declared data type.
		List<IBpmVariableDefine> varList = new ArrayList<IBpmVariableDefine>();

		Variable variable = null;
		// 列出所有的流程变量
		for (int i = 0, length = variableList.size(); i < length; i++) {
			variable = variableList.get(i);
			if (variable == null) {
				continue;
			}
			BpmVariableDefine varDefine = new BpmVariableDefine();
			// The data type is set before the default value is converted, because that conversion
			// reads it back from varDefine.
			varDefine.setDataType(variable.getType().value());
			varDefine.setName(variable.getName());
			varDefine.setRequired(variable.isIsRequired());
			varDefine.setKey(variable.getKey());
			varDefine.setDescription(variable.getDescription());
			// The raw default string is turned into a typed value by BpmVariableDefine.getValue,
			// based on the data type just set.
			Object defaultValue = BpmVariableDefine.getValue(varDefine.getDataType(), variable.getDefaultVal());
			varDefine.setDefaultVal(defaultValue);
			// The node id is copied as given, so a process-level variable can still carry a node
			// id.
			varDefine.setNodeId(variable.getNodeId());
			varList.add(varDefine);
		}
		return varList;
	}

	/**
	 * 关联业务对象定义信息。
	 *
	 * @param bpmProcExtendDefine
	 * @param proc
	 */
	private void handleBoDef(BpmProcExtendDefine bpmProcExtendDefine, Process proc) {
		ExtensionElements extensionElements = BpmnXmlUtil.getExtensionElements(proc);
		if (extensionElements == null) {
			return;
		}
		BoDefine boDefine = BpmnXmlUtil.getBoDefine(extensionElements);
		if (boDefine == null) {
			return;
		}
		// The version is copied only when it is numeric text; otherwise it stays at the
		// ProcBoDefine default.
		ProcBoDefine procBoDefine = new ProcBoDefine();
		procBoDefine.setKey(boDefine.getKey());
		if (boDefine.getVersion() != null && StringUtil.isNumeric(boDefine.getVersion())) {
			procBoDefine.setVersion(Integer.valueOf(boDefine.getVersion()));
		}
		procBoDefine.setName(boDefine.getName());
		procBoDefine.setRequired(boDefine.isIsRequired());
		// saveTable is true only when the save mode's value equals the TABLE mode's value; every
		// other mode gives false.
		procBoDefine.setSaveTable(BoSaveMode.TABLE.value().equals(boDefine.getBoSaveMode().value()));
		bpmProcExtendDefine.setBoDefine(procBoDefine);
	}

	/**
	 * 关联全局表单。
	 *
	 * @param bpmProcExtendDefine
	 * @param proc
	 */
	private void handleGlobalForm(BpmProcExtendDefine bpmProcExtendDefine, Process proc) {
		ExtensionElements extensionElements = BpmnXmlUtil.getExtensionElements(proc);
		if (extensionElements == null) {
			return;
		}
		GlobalForm globalForm = BpmnXmlUtil.getGlobalForm(extensionElements);
		if (globalForm == null) {
			return;
		}
		String parentFlowKey = globalForm.getParentFlowKey();
		// The global form is built as an extended form, which also carries parentFlowKey and the
		// pre/post handlers that the instance form below does not carry.
		IExtForm form = new DefaultExtForm();
		form.setParentFlowKey(parentFlowKey);

		form.setName(globalForm.getName());
		form.setKey(globalForm.getKey());
		// Version and mobile version are each parsed only when numeric, so a value such as v2 is
		// dropped instead of throwing.
		if (globalForm.getVersion() != null && StringUtil.isNumeric(globalForm.getVersion())) {
			form.setVersion(Integer.valueOf(globalForm.getVersion()));
		}
		form.setFormValue(globalForm.getFormValue());
		form.setEditUrl(globalForm.getEditUrl());
		if (globalForm.getMobileVersion() != null && StringUtil.isNumeric(globalForm.getMobileVersion())) {
			form.setMobileVersion(Integer.valueOf(globalForm.getMobileVersion()));
		}
		form.setMobileName(globalForm.getMobileName());
		form.setMobileValue(globalForm.getMobileValue());
		form.setMobileUrl(globalForm.getMobileUrl());
		// The form type is mapped through FormCategory only when present, otherwise the form keeps
		// its default type.
		if (globalForm.getType() != null) {
			form.setType(FormCategory.get(globalForm.getType().value()));
		}
		form.setPrevHandler(globalForm.getPrevHandler());
		form.setPostHandler(globalForm.getPostHandler());
		form.setTemplateId(globalForm.getTemplateId());
		form.setTemplateName(globalForm.getTemplateName());

		bpmProcExtendDefine.setGlobalForm(form);
	}

	/**
	 * 关联实例表单。
	 *
	 * @param bpmProcExtendDefine
	 * @param proc
	 */
	private void handleInstForm(BpmProcExtendDefine bpmProcExtendDefine, Process proc) {
		ExtensionElements extensionElements = BpmnXmlUtil.getExtensionElements(proc);
		if (extensionElements == null) {
			return;
		}
		InstForm instForm = BpmnXmlUtil.getInstForm(extensionElements);
		if (instForm == null) {
			return;
		}
		// Built like the global form, but as a plain DefaultForm with no parent flow key and no
		// pre/post handlers.
		IForm form = new DefaultForm();

		form.setName(instForm.getName());
		form.setKey(instForm.getKey());
		if (instForm.getVersion() != null && StringUtil.isNumeric(instForm.getVersion())) {
			form.setVersion(Integer.valueOf(instForm.getVersion()));
		}
		form.setFormValue(instForm.getFormValue());
		form.setEditUrl(instForm.getEditUrl());
		if (instForm.getMobileVersion() != null && StringUtil.isNumeric(instForm.getMobileVersion())) {
			form.setMobileVersion(Integer.valueOf(instForm.getMobileVersion()));
		}
		form.setMobileName(instForm.getMobileName());
		form.setMobileValue(instForm.getMobileValue());
		form.setMobileUrl(instForm.getMobileUrl());
		if (instForm.getType() != null) {
			form.setType(FormCategory.get(instForm.getType().value()));
		}
		form.setTemplateId(instForm.getTemplateId());
		form.setTemplateName(instForm.getTemplateName());

		bpmProcExtendDefine.setInstForm(form);
	}

	/**
	 * 关联表单意见。
	 *
	 * @param bpmProcExtendDefine
	 * @param proc
	 */
	private void handleFormOpinions(BpmProcExtendDefine bpmProcExtendDefine, Process proc) {
		ExtensionElements extensionElements = BpmnXmlUtil.getExtensionElements(proc);
		if (extensionElements == null) {
			return;
		}
		FormOpinions formOpinions = BpmnXmlUtil.getFormOpinions(extensionElements);
		if ((formOpinions == null) || BeanUtils.isEmpty(formOpinions.getFormOpinion())) {
			return;
		}
		List<FormOpinion> list = formOpinions.getFormOpinion();
		List<ProcFormOpinion> formOpinionList = new ArrayList<>();
		// One ProcFormOpinion per entry, keeping the XML order and the per-node hide setting.
		for (FormOpinion formOpinion : list) {
			formOpinionList.add(new ProcFormOpinion(formOpinion.getName(), formOpinion.getNodeId(), formOpinion.getBpmOpinionHide()));
		}
		bpmProcExtendDefine.setFormOpinionList(formOpinionList);
	}

	/**
	 * 处理节点变量。
	 *
	 * @param bpmProcExtendDefine
	 * @param proc
	 */
	private void handleNodeVariables(BpmProcExtendDefine bpmProcExtendDefine, Process proc) {
		List<JAXBElement<? extends FlowElement>> jaxbElementFlowElements = proc.getFlowElement();
		// With no flow elements the node variable map is never set; otherwise it is set even when
		// no node declares variables, leaving an empty map.
		if (BeanUtils.isEmpty(jaxbElementFlowElements)) {
			return;
		}
		Map<String, List<IBpmVariableDefine>> nodeVariableMap = new HashMap<String, List<IBpmVariableDefine>>();
		List<IBpmVariableDefine> varList = null;

		JAXBElement<? extends FlowElement> jaxbElement = null;
		FlowElement flowElement = null;
		ExtensionElements extensionElements = null;
		Variables variables = null;

		Iterator<JAXBElement<? extends FlowElement>> iterator = jaxbElementFlowElements.iterator();
		while (iterator.hasNext()) {
			jaxbElement = iterator.next();
			if (jaxbElement == null) {
				continue;
			}
			flowElement = jaxbElement.getValue();
			extensionElements = BpmnXmlUtil.getExtensionElements(flowElement);
			if (extensionElements == null) {
				continue;
			}

			variables = BpmnXmlUtil.getVariables(extensionElements);
			if ((variables == null) || BeanUtils.isEmpty(variables.getVariable())) {
				continue;
			}
			varList = handleVar(variables.getVariable());
			// Keyed by the BPMN element id, which lets a node find its own variables later; a
			// duplicate id would overwrite the earlier list.
			nodeVariableMap.put(flowElement.getId(), varList);
		}

		bpmProcExtendDefine.setNodeVariableMap(nodeVariableMap);
	}

	/**
	 * 设置流程节点定义，包括流程的开始节点、所有普通节点、结束节点。开始与结束节点在这里也作为普通节点对待。
	 *
	 * @param parentNodeDefine
	 * @param jaxbElementFlowElements
	 * @param bpmProcDefine
	 */
	private void setBpmProcDefineNodes(IBpmNodeDefine parentNodeDefine, List<JAXBElement<? extends FlowElement>> jaxbElementFlowElements, BpmProcDefine bpmProcDefine) {
		// Builds the top-level node graph in four steps: one node per flow element, links from
		// sequence flows, ordering from the start event, then a back-reference from each node to
		// its process.
		Map<String, FlowElement> nodeMap = BpmnXmlUtil.getFlowElementMap(jaxbElementFlowElements);
		Map<String, IBpmNodeDefine> nodeDefineMap = getBpmNodeDefineMap(nodeMap, parentNodeDefine, bpmProcDefine);
		List<SequenceFlow> seqList = BpmnXmlUtil.getSequenceFlowList(jaxbElementFlowElements);
		setRelateNodeDefine(nodeDefineMap, seqList);

		// 设置节点列表
		List<IBpmNodeDefine> nodeDefineList = new ArrayList<IBpmNodeDefine>(nodeDefineMap.values());
		// 设置流程节点列表
		bpmProcDefine.setBpmNodeDefineList(nodeDefineList);
		// 对节点排序。
		sort(bpmProcDefine);
		BaseNodeDefine node = null;
		for (IBpmNodeDefine nodeDefine : nodeDefineList) {
			node = (BaseNodeDefine) nodeDefine;
			// Each top-level node points at the root definition; nodes of sub-processes get their
			// own child definition in setProcDefNodes.
			node.setBpmProcDefine(bpmProcDefine);
		}
	}

	/**
	 * Maps each element id from nodeMap to a newly built node, skipping null entries and null
	 * elements.
	 */
	private Map<String, IBpmNodeDefine> getBpmNodeDefineMap(Map<String, FlowElement> nodeMap, IBpmNodeDefine parentNodeDefine, BpmProcDefine bpmProcDefine) {
		Map<String, IBpmNodeDefine> map = new HashMap<String, IBpmNodeDefine>();

		Set<Map.Entry<String, FlowElement>> set = nodeMap.entrySet();
		Iterator<Map.Entry<String, FlowElement>> it = set.iterator();

		FlowElement flowEl = null;
		IBpmNodeDefine nodeDefine = null;
		while (it.hasNext()) {
			Map.Entry<String, FlowElement> ent = it.next();
			if (ent == null) {
				continue;
			}
			flowEl = ent.getValue();
			if (flowEl == null) {
				continue;
			}
			nodeDefine = getNodeDefine(parentNodeDefine, flowEl, bpmProcDefine);
			map.put(ent.getKey(), nodeDefine);
		}
		return map;
	}

	/**
	 * Chooses the node class from the BPMN element type and sets node type and multi-instance
	 * flags where this method knows them; the shared tail then sets parent, id and name for every
	 * kind.
	 */
	private BaseNodeDefine getNodeDefine(IBpmNodeDefine parentNodeDefine, FlowElement flowElement, BpmProcDefine bpmProcDefine) {
		BaseNodeDefine node = null;
		if (flowElement instanceof StartEvent) {
			node = new BaseNodeDefine();
			node.setType(NodeType.START);
		} else if (flowElement instanceof EndEvent) {
			node = new BaseNodeDefine();
			node.setType(NodeType.END);
		} else if (flowElement instanceof Gateway) {
			node = new GateWayBpmNodeDefine();
			// A gateway that is neither parallel, inclusive nor exclusive becomes a gateway node
			// with no type set here.
			if (flowElement instanceof ParallelGateway) {
				node.setType(NodeType.PARALLELGATEWAY);
			} else if (flowElement instanceof InclusiveGateway) {
				node.setType(NodeType.INCLUSIVEGATEWAY);
			} else if (flowElement instanceof ExclusiveGateway) {
				node.setType(NodeType.EXCLUSIVEGATEWAY);
			}
		} else if (flowElement instanceof Activity) {
			// Read once for all activity kinds, but only user tasks, call activities and
			// sub-processes use it.
			String multi = getNodeDefineLoop((Activity) flowElement);
			if (flowElement instanceof UserTask) {
				// A user task with multi-instance settings becomes a sign task; sequence gives
				// setParallel(false) and parallel gives setParallel(true).
				if ("no".equals(multi)) {
					node = new UserTaskNodeDefine();
					node.setType(NodeType.USERTASK);
				} else {
					SignNodeDefine signNodeDefine = new SignNodeDefine();
					boolean isParallel = "parallel".equals(multi);
					signNodeDefine.setParallel(isParallel);
					node = signNodeDefine;
					node.setType(NodeType.SIGNTASK);
				}
			} else if (flowElement instanceof ServiceTask) {
				node = new ServiceNodeDefine();
			} else if (flowElement instanceof ScriptTask) {
				ScriptTask scriptTask = (ScriptTask) flowElement;
				List<Object> scriptContents = scriptTask.getScript().getContent();
				StringBuilder script = new StringBuilder();
				// Script content parts are joined with newlines and the final newline is trimmed,
				// for example the parts a=1 and b=2 give the script a=1 followed by a newline and
				// b=2.
				for (Object scriptContent : scriptContents) {
					script.append(scriptContent).append("\n");
				}
				if (script.length() > 0) {
					script.setLength(script.length() - 1);
				}
				ScriptNodeDefine scriptNodeDefine = new ScriptNodeDefine();
				scriptNodeDefine.setScript(script.toString());
				node = scriptNodeDefine;
			} else if (flowElement instanceof ReceiveTask) {
				node = new ReceiveNodeDefine();
			} else if (flowElement instanceof SendTask) {
				node = new SendNodeDefine();
			} else if (flowElement instanceof CallActivity) {
				CallActivityNodeDefine callNodeDefine = new CallActivityNodeDefine();
				CallActivity call = (CallActivity) flowElement;
				// The called element is stored as the flow key of the process this node calls.
				String flowKey = call.getCalledElement();
				callNodeDefine.setType(NodeType.CALLACTIVITY);
				callNodeDefine.setFlowKey(flowKey);
				setMulti(callNodeDefine, multi);
				node = callNodeDefine;
			} else if (flowElement instanceof SubProcess) {
				SubProcNodeDefine subProcDefine = new SubProcNodeDefine();
				setMulti(subProcDefine, multi);
				node = subProcDefine;
				// Id, name and parent are set before the recursion below so the node is already
				// identified while its children are built; the tail sets the same values again.
				node.setNodeId(flowElement.getId());
				node.setName(flowElement.getName());
				node.setParentBpmNodeDefine(parentNodeDefine);

				subProcDefine.setBpmProcDefine(bpmProcDefine);

				SubProcess subProcess = (SubProcess) flowElement;
				// 处理节点的子流程定义与节点定义。
				handSubProcess(node, subProcess, bpmProcDefine);
			}
		}
		node.setParentBpmNodeDefine(parentNodeDefine);
		node.setNodeId(flowElement.getId());
		node.setName(flowElement.getName());
		return node;
	}

	/**
	 * 获取子流程定义。
	 *
	 * @param nodeDefine
	 * @param subProcess
	 * @param parentProcDefine
	 */
	private void handSubProcess(BaseNodeDefine nodeDefine, SubProcess subProcess, BpmProcDefine parentProcDefine) {
		// The child definition uses the sub-process element id as both its define id and its key,
		// and links back to the enclosing definition.
		BpmProcDefine bpmProcDefine = new BpmProcDefine();
		// 设置流程Id和名称。
		bpmProcDefine.setProcDefineId(subProcess.getId());
		bpmProcDefine.setProcDefineName(subProcess.getName());
		bpmProcDefine.setProcDefineKey(subProcess.getId());

		bpmProcDefine.setParentBpmProcDefine(parentProcDefine);

		SubProcNodeDefine subNodeDefine = (SubProcNodeDefine) nodeDefine;
		// The sub-process node belongs to the enclosing definition, while its own nodes belong to
		// the new child definition.
		subNodeDefine.setBpmProcDefine(parentProcDefine);
		subNodeDefine.setBpmChildProcDefine(bpmProcDefine);

		List<JAXBElement<? extends FlowElement>> list = subProcess.getFlowElement();
		// The sub-process node is passed as parent, so every node inside it gets this node as its
		// parent node.
		setProcDefNodes(nodeDefine, list, bpmProcDefine);
	}

	/**
	 * 设置流程定义节点。
	 *
	 * @param parentNodeDefine
	 * @param jaxbElementFlowElements
	 * @param bpmProcDefine
	 */
	private void setProcDefNodes(IBpmNodeDefine parentNodeDefine, List<JAXBElement<? extends FlowElement>> jaxbElementFlowElements, BpmProcDefine bpmProcDefine) {
		// Same steps as setBpmProcDefineNodes, applied to the flow elements of one embedded
		// sub-process and its child definition.
		Map<String, FlowElement> nodeMap = BpmnXmlUtil.getFlowElementMap(jaxbElementFlowElements);
		Map<String, IBpmNodeDefine> nodeDefMap = getBpmNodeDefineMap(nodeMap, parentNodeDefine, bpmProcDefine);
		List<SequenceFlow> seqList = BpmnXmlUtil.getSequenceFlowList(jaxbElementFlowElements);
		setRelateNodeDefine(nodeDefMap, seqList);

		// 设置节点列表
		List<IBpmNodeDefine> nodeDefineList = new ArrayList<IBpmNodeDefine>(nodeDefMap.values());
		// Sequence flows are resolved only against the nodes of this scope, so every flow inside
		// the sub-process must link two of its own elements.
		bpmProcDefine.setBpmNodeDefineList(nodeDefineList);
		// 对所有节点重新进行排序。
		sort(bpmProcDefine);
		BaseNodeDefine node = null;
		for (IBpmNodeDefine nodeDefine : nodeDefineList) {
			node = (BaseNodeDefine) nodeDefine;
			node.setBpmProcDefine(bpmProcDefine);
		}
	}

	// 顺序。
	private void sort(BpmProcDefine bpmProcDefine) {
		// Assigns each node in a (sub-)process a depth-first order from its start event, then sorts
		// by it. It requires a start event. Example: with start→A→B and start→B, A gets 1 and B
		// gets 2 through A, and the direct start→B link leaves B at 2. The result therefore
		// follows the order of the outgoing lists, not the shortest path. Nodes not reachable from
		// the start keep whatever order they had.
		List<IBpmNodeDefine> orderNodeDefineList = bpmProcDefine.getBpmNodeDefineList();
		int order = 0;

		// getStartEvent must return a node here; a scope without a start event cannot be sorted.
		IBpmNodeDefine startNode = bpmProcDefine.getStartEvent();
		startNode.setOrder(order);
		setOrder(order + 1, startNode);
		// The sort goes by the order values just set; the comparator itself is not shown here.
		Collections.sort(orderNodeDefineList, new BpmNodeDefineComparator());
		bpmProcDefine.setBpmNodeDefineList(orderNodeDefineList);
	}

	/**
	 * Depth-first numbering of outgoing nodes; a node whose order is already above zero counts as
	 * visited and is neither renumbered nor descended into.
	 */
	private void setOrder(int order, IBpmNodeDefine preNode) {
		// A node with no outgoing links, such as an end event, ends this branch of the walk.
		List<IBpmNodeDefine> nodeDefineList = preNode.getOutgoingNodeList();
		if (BeanUtils.isEmpty(nodeDefineList)) {
			return;
		}
		for (IBpmNodeDefine nodeDefine : nodeDefineList) {
			if (nodeDefine.getOrder() > 0) {
				continue;
			}
			nodeDefine.setOrder(order);
			setOrder(order + 1, nodeDefine);
		}
	}

	/**
	 * 设置多实例。
	 *
	 * <p>多实例有以下两个属性。
	 * <pre>
	 * 1. supportMuliInstance	是否支持多实例。
	 * 2. isParallel	是否并行实例。 true表示并行，false表示顺序。
	 * </pre>
	 *
	 * @param nodeDefine
	 * @param multi	多实例的标识。值存在三种情况
	 *	<pre>
	 *	1、no 代表不为多实例。
	 *	2、parallel	多实例为并行实例
	 *	3、sequence  多实例为顺序实例
	 *	</pre>
	 */
	private void setMulti(IMultiInstanceDefine nodeDefine, String multi) {
		// Any value other than no turns on multi-instance; parallel then means parallel execution
		// and every other value, such as sequence, means sequential.
		if ("no".equals(multi)) {
			nodeDefine.setSupportMuliInstance(false);
		} else {
			nodeDefine.setSupportMuliInstance(true);
			boolean isParallel = "parallel".equals(multi);
			nodeDefine.setParallel(isParallel);
		}
	}

	/**
	 * 获取节点定义是否为多实例。
	 *
	 * @param flowElement
	 * @return
	 * 	多实例标识。值有三种情况
	 *	<pre>
	 *	1、no 代表不为多实例。
	 *	2、parallel	多实例为并行实例
	 *	3、sequence  多实例为顺序实例
	 *	</pre>
	 *
	 */
	private String getNodeDefineLoop(Activity flowElement) {
		// An activity without loop characteristics is not multi-instance.
		JAXBElement<? extends LoopCharacteristics> jaxbloop = flowElement.getLoopCharacteristics();
		if (jaxbloop == null) {
			return "no";
		}
		// Any loop setting present is treated as multi-instance; the value is cast to
		// MultiInstanceLoopCharacteristics.
		MultiInstanceLoopCharacteristics loop = (MultiInstanceLoopCharacteristics) jaxbloop.getValue();
		return loop.isIsSequential() ? "sequence" : "parallel";
	}

	/**
	 * Links nodes in both directions for each sequence flow and records the flow's condition, if
	 * any, on the source node keyed by the target's node id.
	 */
	private void setRelateNodeDefine(Map<String, IBpmNodeDefine> nodeDefineMap, List<SequenceFlow> seqList) {
		IBpmNodeDefine sourceDefine;
		IBpmNodeDefine targetDefine;
		for (SequenceFlow seq : seqList) {
			if (seq == null) {
				continue;
			}
			FlowElement source = (FlowElement) seq.getSourceRef();
			FlowElement target = (FlowElement) seq.getTargetRef();
			// Both ends are looked up by element id in the current scope's node map, so they must
			// belong to the same process or sub-process as the flow.
			sourceDefine = nodeDefineMap.get(source.getId());
			targetDefine = nodeDefineMap.get(target.getId());

			sourceDefine.addOutgoingNode(targetDefine);
			targetDefine.addIncomeNode(sourceDefine);

			// 连接条件
			Expression conditionExpression = seq.getConditionExpression();
			if (conditionExpression != null) {
				String condition = "";
				List<?> list = conditionExpression.getContent();
				// Condition text may arrive in several content parts; they are concatenated in
				// order and null parts are dropped.
				for (Object content : list) {
					if (content == null) {
						continue;
					}
					condition += content.toString();
				}

				// ${score>500} -> score>500
				condition = StringUtil.trimPrefix(condition, "${");
				condition = StringUtil.trimSuffix(condition, "}");

				ExtensionElements extensionElements = seq.getExtensionElements();
				// When the flow has extension content, the text of its first element is passed
				// along as the third value of the condition; otherwise the two-argument form is
				// used.
				if ((extensionElements != null) && BeanUtils.isNotEmpty(extensionElements.getAny())) {
					List<Object> conditionDisplays = extensionElements.getAny();
					ElementNSImpl elm = (ElementNSImpl) conditionDisplays.get(0);
					sourceDefine.addCondition(targetDefine.getNodeId(), condition, elm.getTextContent());
				} else {
					sourceDefine.addCondition(targetDefine.getNodeId(), condition);
				}
			}
		}
	}

	/**
	 * 插入相关设置个流程定义节点内。
	 *
	 * @param bpmNodeDefineList
	 * @param innerSubProcessId
	 */
	private void handleNodeSetting(List<IBpmNodeDefine> bpmNodeDefineList, String innerSubProcessId) {
		BaseNodeDefine nodeDefine;
		SubProcNodeDefine subProcNodeDefine;
		IBpmProcDefine<?> proc;

		List<IBpmNodeDefine> templist;

		// Nodes are handled depth-first: each sub-process node is handled in its parent's scope
		// before its own children are handled with its node id as scope.
		for (IBpmNodeDefine node : bpmNodeDefineList) {
			if (node == null) {
				continue;
			}
			nodeDefine = (BaseNodeDefine) node;

			handleNode(nodeDefine, innerSubProcessId);
			if (node instanceof SubProcNodeDefine) {
				subProcNodeDefine = (SubProcNodeDefine) node;
				proc = subProcNodeDefine.getBpmChildProcDefine();
				// A sub-process node without a child definition is handled itself, but there are
				// no children to descend into.
				if (proc == null) {
					continue;
				}
				templist = proc.getBpmNodeDefineList();
				handleNodeSetting(templist, subProcNodeDefine.getNodeId());
			}
		}
	}

	/**
	 * Finds the XML element for this node by id and passes both to the handler for the node's
	 * type; innerSubProcessId picks which sub-process's elements to search, and null or empty
	 * means the process's top level.
	 */
	private void handleNode(BaseNodeDefine nodeDefine, String innerSubProcessId) {
		// 假设：1.nodeId, 2.bpmProcDefine 有效
		String nodeId = nodeDefine.getNodeId();

		// 3.xml definition document
		IBpmProcDefine<IBpmProcExtendDefine> procDefine = nodeDefine.getRootProcDefine();

		BpmProcExtendDefine bpmProcExtendDefine = (BpmProcExtendDefine) procDefine.getBpmProcExtendDefine();

		// The XML is always taken from the root definition's extend define, even for nodes deep
		// inside sub-processes.
		Definitions definition = bpmProcExtendDefine.getDefinitions();
		Process proc = BpmnXmlUtil.getProcess(definition);
		if (proc == null) {
			return;
		}

		List<JAXBElement<? extends FlowElement>> jaxbElementFlowElements = proc.getFlowElement();
		if (BeanUtils.isEmpty(jaxbElementFlowElements)) {
			return;
		}

		JAXBElement<? extends FlowElement> jaxbElement = null;
		FlowElement flowElement = null;
		String bpmnNodeId;

		// 如果不为根节点
		if (StringUtil.isNotEmpty(innerSubProcessId)) {
			// Sub-processes met on the way are searched too, so a nested sub-process is found.
			List<JAXBElement<? extends FlowElement>> searchList = new ArrayList<JAXBElement<? extends FlowElement>>(jaxbElementFlowElements);
			// The list grows while it is scanned, so the size is read again on every step; if no
			// element has the given id, the top-level elements are searched below.
			for (int i = 0; i < searchList.size(); i++) {
				jaxbElement = searchList.get(i);
				if (jaxbElement == null) {
					continue;
				}
				flowElement = jaxbElement.getValue();
				if (flowElement == null) {
					continue;
				}
				// 4.bpmn node id
				bpmnNodeId = flowElement.getId();
				// 如果为当前选中的节点
				if (bpmnNodeId.equalsIgnoreCase(innerSubProcessId)) {
					jaxbElementFlowElements = ((SubProcess) flowElement).getFlowElement();
					break;
				}
				if (flowElement instanceof SubProcess) {
					searchList.addAll(((SubProcess) flowElement).getFlowElement());
				}
			}
		}

		ExtensionElements extensionElements = null;

		for (int i = 0, size = jaxbElementFlowElements.size(); i < size; i++) {
			jaxbElement = jaxbElementFlowElements.get(i);
			if (jaxbElement == null) {
				continue;
			}
			flowElement = jaxbElement.getValue();
			if (flowElement == null) {
				continue;
			}
			extensionElements = BpmnXmlUtil.getExtensionElements(flowElement);
			// Elements without extension elements are skipped, so a node whose element has none is
			// never passed to a handler.
			if (extensionElements == null) {
				continue;
			}

			// 4.bpmn node id
			bpmnNodeId = flowElement.getId();
			// 如果为当前选中的节点
			if (bpmnNodeId.equalsIgnoreCase(nodeId)) {
				INodeHandler nodeHandler = NodeHandlerFactory.createHandler(nodeDefine);
				// Only the first element with a matching id and a handler is processed; when the
				// factory returns no handler, the loop goes on to later elements.
				if (nodeHandler != null) {
					nodeHandler.handleNode(nodeDefine, flowElement);
					return;
				}
			}
		}
	}
}
