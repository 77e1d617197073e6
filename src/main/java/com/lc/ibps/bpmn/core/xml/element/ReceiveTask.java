/*
 * JAXB binding for tReceiveTask; it adds no fields to Activity.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 接收任务。
 */
@XmlType(name = "tReceiveTask")
public class ReceiveTask extends Activity {

	private static final long serialVersionUID = 1L;
}
