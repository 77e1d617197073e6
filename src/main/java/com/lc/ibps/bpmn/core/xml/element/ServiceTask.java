/*
 * JAXB binding for tServiceTask; it adds no fields to Activity.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 服务任务。
 */
@XmlType(name = "tServiceTask")
public class ServiceTask extends Activity {

	private static final long serialVersionUID = 1L;
}
