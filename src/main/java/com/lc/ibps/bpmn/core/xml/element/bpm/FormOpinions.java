/*
 * Root of the bpm formOpinions element, holding its formOpinion children as FormOpinion objects in
 * document order.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 表单意见列表。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "formOpinions")
public class FormOpinions implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<FormOpinion> formOpinion;

	/**
	 * Created empty on first call, so callers can iterate or add without a null check.
	 */
	public List<FormOpinion> getFormOpinion() {
		if (formOpinion == null) {
			formOpinion = new ArrayList<FormOpinion>();
		}
		return formOpinion;
	}
}
