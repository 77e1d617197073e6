/*
 * JAXB wrapper for a list of reminder elements.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 导出的节点提醒列表。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reminders")
public class Reminders {

	protected List<Reminder> reminder;

	public List<Reminder> getReminder() {
		// Created on first call, so the getter never returns null and callers add to the list
		// itself.
		if (reminder == null) {
			reminder = new ArrayList<Reminder>();
		}
		return reminder;
	}
}
