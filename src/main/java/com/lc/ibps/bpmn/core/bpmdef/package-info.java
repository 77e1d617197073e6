/**
 * Places every JAXB-mapped element of this package in one namespace, with element names qualified.
 */
@XmlSchema(namespace = "http://www.lc.com/ibps-bpm-def", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lc.ibps.bpmn.core.bpmdef;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
