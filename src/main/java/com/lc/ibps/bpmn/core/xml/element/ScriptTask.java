/*
 * Binds scriptTask, adding one script child on top of Activity.
 */
package com.lc.ibps.bpmn.core.xml.element;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 脚本任务。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tScriptTask")
public class ScriptTask extends Activity {

	private static final long serialVersionUID = 1L;

	protected Script script;

	/**
	 * Never returns null. When the script element is missing, an empty Script is created and
	 * stored in the field, so it would then be marshalled as an empty script element.
	 */
	public Script getScript() {
		if (script == null) {
			script = new Script();
		}
		return script;
	}
}
