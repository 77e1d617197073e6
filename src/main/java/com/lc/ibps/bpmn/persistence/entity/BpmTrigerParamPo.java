/*
 * Attribute mapping row collected in BpmTrigerFlowPo's parameter list. It carries a trigerId
 * String and pairs srcAttr with destAttr as plain strings.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 触发流程参数 实体对象
 */
public class BpmTrigerParamPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String trigerId;
	/**
	 * 源业务数据属性
	 */
	private String srcAttr;
	/**
	 * 被触发流程的数据属性
	 */
	private String destAttr;

	public String getTrigerId() {
		return trigerId;
	}

	public void setTrigerId(String trigerId) {
		this.trigerId = trigerId;
	}

	public String getSrcAttr() {
		return srcAttr;
	}

	public void setSrcAttr(String srcAttr) {
		this.srcAttr = srcAttr;
	}

	public String getDestAttr() {
		return destAttr;
	}

	public void setDestAttr(String destAttr) {
		this.destAttr = destAttr;
	}
}
