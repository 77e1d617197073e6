/*
 * JAXB binding for tUserTask; it adds no fields to Activity.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlType;

/**
 * 用户任务。
 */
@XmlType(name = "tUserTask")
public class UserTask extends Activity {

	private static final long serialVersionUID = 1L;
}
