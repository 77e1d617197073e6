/*
 * JAXB binding for tSendTask; it adds no fields to Activity.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 发送任务。
 */
@XmlType(name = "tSendTask")
public class SendTask extends Activity {

	private static final long serialVersionUID = 1L;
}
