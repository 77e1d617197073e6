// Stand-in for the platform's form service (another program): BO definitions kept in memory.
package com.lc.ibps.form.stub;

import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.api.IBoDefService;

/**
 * 内存中的业务对象定义，按编码和版本保存。
 */
@Service
public class StubBoDefService implements IBoDefService {

	private final Map<String, NavigableMap<Integer, BoDefPo>> boDefs = new ConcurrentHashMap<String, NavigableMap<Integer, BoDefPo>>();

	/**
	 * 放入业务对象定义，同编码同版本的被替换。
	 */
	public void save(BoDefPo boDef) {
		boDefs.computeIfAbsent(boDef.getCode(), k -> new ConcurrentSkipListMap<Integer, BoDefPo>()).put(boDef.getVersion(), boDef);
	}

	@Override
	public APIResult<BoDefPo> getByCode(String code) {
		NavigableMap<Integer, BoDefPo> versions = boDefs.get(code);
		return new APIResult<BoDefPo>(versions == null || versions.isEmpty() ? null : versions.lastEntry().getValue());
	}

	@Override
	public APIResult<BoDefPo> getByCodeVersion(String code, Integer version) {
		NavigableMap<Integer, BoDefPo> versions = boDefs.get(code);
		return new APIResult<BoDefPo>(versions == null || version == null ? null : versions.get(version));
	}
}
