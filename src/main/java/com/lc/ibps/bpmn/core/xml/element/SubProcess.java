/*
 * Binds an embedded subProcess: an Activity that contains its own flowElement list, mapped exactly
 * as in Process. Nested nodes and flows are therefore read through the same substitution group.
 * Nesting can go several levels deep because subProcess is itself a member of that group.
 */
package com.lc.ibps.bpmn.core.xml.element;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * 内嵌子流程。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tSubProcess")
public class SubProcess extends Activity {

	private static final long serialVersionUID = 1L;

	@XmlElementRef(name = "flowElement", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", type = JAXBElement.class, required = false)
	protected List<JAXBElement<? extends FlowElement>> flowElement;

	/**
	 * Created empty on first call, so a subprocess with no children returns an empty list.
	 */
	public List<JAXBElement<? extends FlowElement>> getFlowElement() {
		if (flowElement == null) {
			flowElement = new ArrayList<JAXBElement<? extends FlowElement>>();
		}
		return flowElement;
	}
}
