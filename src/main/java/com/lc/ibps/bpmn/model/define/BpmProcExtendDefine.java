/*
 * Holds the process-level extension settings built for one BPMN definition: plugin contexts,
 * instance AOP plugin contexts, extend attributes, process and per-node variables, business
 * object, global and instance forms, and form opinions. The constructor keeps the parsed
 * Definitions root, and setters fill in everything else by replacing the held reference rather
 * than merging. The lists and the node variable map start empty, while extendAttributes, boDefine,
 * globalForm and instForm start null. Getters hand out the live collections, so a caller that adds
 * to them changes this object.
 */
package com.lc.ibps.bpmn.model.define;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.IProcInstAopPluginContext;
import com.lc.ibps.bpmn.core.xml.element.Definitions;

/**
 * 流程扩展定义：插件、扩展属性、变量、业务对象与表单等流程级设置。
 */
public class BpmProcExtendDefine implements IBpmProcExtendDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 解析时使用的BPMN根元素，不随缓存复制
	 */
	private transient Definitions definitions;
	/**
	 * Starts empty and non-null; passing null to the setter replaces it with null.
	 */
	private List<IBpmPluginContext> bpmPluginContextList = new ArrayList<IBpmPluginContext>();
	private List<IProcInstAopPluginContext> procInstAopPluginContextList = new ArrayList<IProcInstAopPluginContext>();
	private BpmDefineAttributes extendAttributes;
	private List<IBpmVariableDefine> varList = new ArrayList<IBpmVariableDefine>();
	/**
	 * 节点变量，键为节点ID
	 */
	private Map<String, List<IBpmVariableDefine>> nodeVariableMap = new HashMap<String, List<IBpmVariableDefine>>();
	private ProcBoDefine boDefine;
	private IExtForm globalForm;
	private IForm instForm;
	private List<ProcFormOpinion> formOpinionList = new ArrayList<ProcFormOpinion>();

	public BpmProcExtendDefine(Definitions definitions) {
		this.definitions = definitions;
	}

	/**
	 * The field is transient, so this returns null on an instance rebuilt by Java deserialization,
	 * even if one was passed to the constructor.
	 */
	public Definitions getDefinitions() {
		return definitions;
	}

	public List<IBpmPluginContext> getBpmPluginContextList() {
		return bpmPluginContextList;
	}

	public void setBpmPluginContextList(List<IBpmPluginContext> bpmPluginContextList) {
		this.bpmPluginContextList = bpmPluginContextList;
	}

	public List<IProcInstAopPluginContext> getProcInstAopPluginContextList() {
		return procInstAopPluginContextList;
	}

	public void setProcInstAopPluginContextList(List<IProcInstAopPluginContext> procInstAopPluginContextList) {
		this.procInstAopPluginContextList = procInstAopPluginContextList;
	}

	public BpmDefineAttributes getExtendAttributes() {
		return extendAttributes;
	}

	public void setExtendAttributes(BpmDefineAttributes extendAttributes) {
		this.extendAttributes = extendAttributes;
	}

	public List<IBpmVariableDefine> getVarList() {
		return varList;
	}

	public void setVarList(List<IBpmVariableDefine> varList) {
		this.varList = varList;
	}

	/**
	 * 节点变量，节点没有变量时返回null。
	 */
	public List<IBpmVariableDefine> getVarList(String nodeId) {
		// Looks only in nodeVariableMap and never falls back to the process-level varList. A
		// HashMap accepts a null key, so a null nodeId finds whatever is stored under null instead
		// of throwing.
		return nodeVariableMap.get(nodeId);
	}

	public Map<String, List<IBpmVariableDefine>> getNodeVariableMap() {
		return nodeVariableMap;
	}

	public void setNodeVariableMap(Map<String, List<IBpmVariableDefine>> nodeVariableMap) {
		// Keep this map non-null, because getVarList(String) calls get on it without a check.
		this.nodeVariableMap = nodeVariableMap;
	}

	public ProcBoDefine getBoDefine() {
		return boDefine;
	}

	public void setBoDefine(ProcBoDefine boDefine) {
		this.boDefine = boDefine;
	}

	public IExtForm getGlobalForm() {
		return globalForm;
	}

	public void setGlobalForm(IExtForm globalForm) {
		this.globalForm = globalForm;
	}

	public IForm getInstForm() {
		return instForm;
	}

	public void setInstForm(IForm instForm) {
		this.instForm = instForm;
	}

	public List<ProcFormOpinion> getFormOpinionList() {
		return formOpinionList;
	}

	public void setFormOpinionList(List<ProcFormOpinion> formOpinionList) {
		this.formOpinionList = formOpinionList;
	}
}
