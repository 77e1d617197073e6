// Stand-in for the platform's form service (another program): the form-rights payload it receives.
package com.lc.ibps.form.vo;

import java.io.Serializable;

/**
 * 表单权限：JSON，含flowKey、nodeId、rightsScope。
 */
public class PermissionVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String permission;

	public PermissionVo(String permission) {
		this.permission = permission;
	}

	public String getPermission() {
		return permission;
	}
}
