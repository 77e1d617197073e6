/*
 * History copy of a process instance that adds no fields and only gives history rows their own
 * type.
 */
package com.lc.ibps.bpmn.persistence.entity;

/**
 * 流程实例历史实体，字段同流程实例。
 */
public class BpmInstHisPo extends BpmInstPo {

	private static final long serialVersionUID = 1L;
}
