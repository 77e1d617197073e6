/*
 * A user task node run as a countersign, typed SIGNTASK when built. It adds a parallel flag, the
 * sign rule that decides the result, and the list of privilege items.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.bpmn.api.constant.NodeType;

/**
 * 会签任务节点定义（多实例用户任务）。
 */
public class SignNodeDefine extends UserTaskNodeDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * true 并行会签，false 串行会签
	 */
	private boolean parallel;
	private SignRule signRule;
	/**
	 * Starts empty, so it is never null unless the setter is passed null.
	 */
	private List<PrivilegeItem> privilegeList = new ArrayList<PrivilegeItem>();

	public SignNodeDefine() {
		// The UserTaskNodeDefine constructor runs first and sets USERTASK, so this line overwrites
		// the type with SIGNTASK.
		setType(NodeType.SIGNTASK);
	}

	public boolean isParallel() {
		return parallel;
	}

	public void setParallel(boolean parallel) {
		this.parallel = parallel;
	}

	public SignRule getSignRule() {
		return signRule;
	}

	public void setSignRule(SignRule signRule) {
		this.signRule = signRule;
	}

	public List<PrivilegeItem> getPrivilegeList() {
		return privilegeList;
	}

	public void setPrivilegeList(List<PrivilegeItem> privilegeList) {
		this.privilegeList = privilegeList;
	}
}
