package com.lc.ibps.bpmn.api.nat.def;

/**
 * 流程设计XML转换为引擎BPMN XML。
 */
public interface DefTransform {

	/**
	 * 转换设计XML，流程ID和名称取defKey和name。
	 */
	String convert(String defKey, String name, String defXml);
}
