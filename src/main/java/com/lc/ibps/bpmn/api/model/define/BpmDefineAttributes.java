/*
 * Holds process-level skip and transfer switches plus notify and status settings. toList turns
 * these into name-value Attribute pairs by reflection over the class's own declared fields.
 * Because field names become attribute names, renaming or adding a field changes the output.
 */
package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.api.model.node.Attribute;

/**
 * 流程定义扩展属性，属性名与字段名一致。
 */
public class BpmDefineAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 第一个节点跳过
	 */
	private boolean skipFirstNode;
	/**
	 * 相同执行人跳过
	 */
	private boolean skipSameUser;
	/**
	 * 执行人为空时跳过
	 */
	private boolean skipExecutorEmpty;
	/**
	 * 允许转办
	 */
	private boolean allowTransTo;
	private String notifyType;
	private String testNotifyType;
	private String status;
	private String testStatus;

	public boolean isSkipFirstNode() {
		return skipFirstNode;
	}

	public void setSkipFirstNode(boolean skipFirstNode) {
		this.skipFirstNode = skipFirstNode;
	}

	public boolean isSkipSameUser() {
		return skipSameUser;
	}

	public void setSkipSameUser(boolean skipSameUser) {
		this.skipSameUser = skipSameUser;
	}

	public boolean isSkipExecutorEmpty() {
		return skipExecutorEmpty;
	}

	public void setSkipExecutorEmpty(boolean skipExecutorEmpty) {
		this.skipExecutorEmpty = skipExecutorEmpty;
	}

	public boolean isAllowTransTo() {
		return allowTransTo;
	}

	public void setAllowTransTo(boolean allowTransTo) {
		this.allowTransTo = allowTransTo;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public String getTestNotifyType() {
		return testNotifyType;
	}

	public void setTestNotifyType(String testNotifyType) {
		this.testNotifyType = testNotifyType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(String testStatus) {
		this.testStatus = testStatus;
	}

	/**
	 * 转为属性列表，空值不输出。
	 */
	public List<Attribute> toList() {
		List<Attribute> list = new ArrayList<Attribute>();
		// getClass() returns the runtime class, so for a subclass only the subclass's own fields
		// would be listed, not the ones declared here.
		for (Field field : getClass().getDeclaredFields()) {
			// Skips serialVersionUID and any other static field.
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				// Private fields can be read here without setAccessible, because the reading code
				// belongs to the class that declares them.
				Object value = field.get(this);
				// The boolean flags are boxed and never null, so all four always appear as true or
				// false. A string field appears only when it has been set.
				if (value != null) {
					list.add(new Attribute(field.getName(), String.valueOf(value)));
				}
			} catch (IllegalAccessException e) {
				// Wraps the checked reflection exception in BaseException, so callers do not need
				// to catch it.
				throw new BaseException(e);
			}
		}
		return list;
	}
}
