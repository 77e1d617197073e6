/*
 * Registry for the bpm extension types. When it is part of a JAXB context, the root-element
 * classes here become known. That is what lets the lax any-element mapping in ExtensionElements
 * bind plugins, attributes, variables, boDefine, globalForm, instForm and formOpinions to objects.
 * Each method only calls a constructor.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * bpm扩展元素工厂。
 */
@XmlRegistry
public class ObjectFactory {

	public Plugins createPlugins() {
		return new Plugins();
	}

	public Attributes createAttributes() {
		return new Attributes();
	}

	public Attribute createAttribute() {
		return new Attribute();
	}

	public Variables createVariables() {
		return new Variables();
	}

	public Variable createVariable() {
		return new Variable();
	}

	public BoDefine createBoDefine() {
		return new BoDefine();
	}

	public GlobalForm createGlobalForm() {
		return new GlobalForm();
	}

	public InstForm createInstForm() {
		return new InstForm();
	}

	public FormOpinions createFormOpinions() {
		return new FormOpinions();
	}

	public FormOpinion createFormOpinion() {
		return new FormOpinion();
	}
}
