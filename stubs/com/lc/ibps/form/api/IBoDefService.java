// Stand-in for the platform's form service (another program): its BO definition API.
package com.lc.ibps.form.api;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 业务对象定义服务。
 */
public interface IBoDefService {

	/**
	 * 取得编码的最新版本，不存在时数据为null。
	 */
	APIResult<BoDefPo> getByCode(String code);

	/**
	 * 取得编码的指定版本，不存在时数据为null。
	 */
	APIResult<BoDefPo> getByCodeVersion(String code, Integer version);
}
