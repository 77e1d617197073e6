/*
 * Builds the default button lists for start, user-task and sign-task nodes from static string
 * arrays laid out as alternating label and alias pairs.
 */
package com.lc.ibps.bpmn.helper;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.node.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * 各类节点的默认按钮。
 */
public class BpmButtonConfig {

	/**
	 * Entries run label then alias, so each array's length must stay even, or getButtons reads
	 * past the end.
	 */
	private static final String[] START = { "启动", "startFlow", "保存草稿", "saveDraft", "流程图", "flowImage", "打印", "print" };

	private static final String[] USERTASK = { "同意", "agree", "反对", "oppose", "驳回", "reject", "驳回到上一步", "rejectToPrevious",
			"驳回到发起人", "rejectToStart", "锁定", "lock", "解锁", "unlock", "强制解锁", "forceUnlock", "委托", "delegate", "发起沟通", "startCommu",
			"沟通", "commu", "转办", "startTrans", "同意转办", "agreeTrans", "不同意转办", "opposeTrans", "结束流程", "endProcess", "挂起流程",
			"suspendProcess", "恢复流程", "recoverProcess", "审批历史", "approvalHistory", "流程图", "flowImage", "打印", "print" };

	private static final String[] SIGNTASK = { "同意", "agree", "反对", "oppose", "弃权", "abandon", "补签", "addSign", "驳回", "reject",
			"驳回到发起人", "rejectToStart", "锁定", "lock", "解锁", "unlock", "强制解锁", "forceUnlock", "委托", "delegate", "结束流程", "endProcess",
			"挂起流程", "suspendProcess", "恢复流程", "recoverProcess", "审批历史", "approvalHistory", "流程图", "flowImage", "打印", "print" };

	/**
	 * 取节点类型的默认按钮，其他类型无按钮。
	 *
	 * @param nodeType
	 * @return
	 */
	public static List<Button> getButtons(NodeType nodeType) {
		// Any other node type, including null, gets an empty array and therefore an empty list.
		String[] items = NodeType.START.equals(nodeType) ? START
				: NodeType.USERTASK.equals(nodeType) ? USERTASK : NodeType.SIGNTASK.equals(nodeType) ? SIGNTASK : new String[0];
		List<Button> buttons = new ArrayList<Button>();
		// Steps by two, so START's eight entries give four buttons, the first being
		// Button(items[0], items[1]); each call builds new Button objects.
		for (int i = 0; i < items.length; i += 2) {
			buttons.add(new Button(items[i], items[i + 1]));
		}
		return buttons;
	}
}
