// Stand-in for the platform's form service (another program): the request to copy form rights to a new flow key.
package com.lc.ibps.form.form.persistence.vo;

import java.io.Serializable;

/**
 * 按流程key复制表单权限。
 */
public class BpmFormPermissionVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String oldFlowKey;
	private final String newFlowKey;

	public BpmFormPermissionVo(String oldFlowKey, String newFlowKey) {
		this.oldFlowKey = oldFlowKey;
		this.newFlowKey = newFlowKey;
	}

	public String getOldFlowKey() {
		return oldFlowKey;
	}

	public String getNewFlowKey() {
		return newFlowKey;
	}
}
