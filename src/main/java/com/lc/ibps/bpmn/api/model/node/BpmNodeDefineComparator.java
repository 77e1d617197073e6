/*
 * Sorts node definitions in ascending getOrder value, so sorting a node list puts the nodes in
 * flow order.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 按节点顺序比较。
 */
public class BpmNodeDefineComparator implements Comparator<IBpmNodeDefine>, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(IBpmNodeDefine o1, IBpmNodeDefine o2) {
		// Integer.compare cannot overflow the way subtracting the two orders could; for example,
		// orders 3 and 5 give a negative result.
		return Integer.compare(o1.getOrder(), o2.getOrder());
	}
}
