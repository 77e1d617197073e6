/**
 * bpm扩展元素（JAXB）。
 */
@XmlSchema(namespace = "http://www.lc.com/bpm", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
