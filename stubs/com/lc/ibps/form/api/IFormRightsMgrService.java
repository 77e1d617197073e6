// Stand-in for the platform's form service (another program): its form-rights API.
package com.lc.ibps.form.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.form.persistence.vo.BpmFormPermissionVo;
import com.lc.ibps.form.vo.PermissionVo;

/**
 * 流程表单权限服务。
 */
public interface IFormRightsMgrService {

	/**
	 * 保存表单权限，替换同一流程、节点、范围的权限。
	 */
	APIResult<Void> saveFlowPermission(PermissionVo vo);

	/**
	 * 清除表单权限，nodeId或rightsScope为空时不限。
	 */
	APIResult<Void> resetFlowPermission(PermissionVo vo);

	/**
	 * 把旧流程key的表单权限复制到新流程key。
	 */
	APIResult<Void> copyPermissionByFlowKey(BpmFormPermissionVo vo);
}
