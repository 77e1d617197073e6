/*
 * Separates a node without multiple instances from nodes whose instances run sequentially or in
 * parallel.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 多实例类型。
 */
public enum MultiInstanceType {
	NO,
	SEQUENTIAL,
	PARALLEL
}
