/*
 * Holds the designer XML, engine BPMN XML and pre-substitution BPMN XML of one process definition,
 * keyed by that definition's id. BpmDefinePo.clone() calls its clone, which returns the
 * super.clone() result cast to this type. The XML strings are immutable, so copies can share them.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 流程定义XML实体，主键与流程定义相同。
 */
public class BpmDefineXmlPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	/** 设计器XML */
	private String defXml;
	/** 引擎BPMN XML */
	private String bpmnXml;
	/** 替换子流程引用前的BPMN XML */
	private String primaryBpmnXml;

	public String getDefXml() {
		return defXml;
	}

	public void setDefXml(String defXml) {
		this.defXml = defXml;
	}

	public String getBpmnXml() {
		return bpmnXml;
	}

	public void setBpmnXml(String bpmnXml) {
		this.bpmnXml = bpmnXml;
	}

	public String getPrimaryBpmnXml() {
		return primaryBpmnXml;
	}

	public void setPrimaryBpmnXml(String primaryBpmnXml) {
		this.primaryBpmnXml = primaryBpmnXml;
	}

	@Override
	public BpmDefineXmlPo clone() throws CloneNotSupportedException {
		return (BpmDefineXmlPo) super.clone();
	}
}
