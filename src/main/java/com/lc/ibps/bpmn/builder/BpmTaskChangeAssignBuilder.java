/*
 * Fills in executor names on task-change assignment rows. It sends every row's executor to the
 * party service in one translation call and writes the returned names back onto the same rows.
 */
package com.lc.ibps.bpmn.builder;

import java.util.List;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

/**
 * 任务变更执行人构建器。
 */
public class BpmTaskChangeAssignBuilder {

	/**
	 * 经组织服务填写执行人名称。
	 */
	public static void build(List<BpmTaskChangeAssignPo> list) {
		// A null or empty list returns before any service call.
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		PartyEntityTransVo trans = new PartyEntityTransVo();
		for (BpmTaskChangeAssignPo po : list) {
			trans.add(po.getId(), po.getType(), po.getExecutor());
		}
		APIResult<PartyEntityTransResultVo> result = AppUtil.getBean(IPartyEntityService.class).trans(trans);
		// A failed call throws with the service's cause and leaves every name unset.
		if (result.isFailed()) {
			throw new BaseException(result.getCause());
		}
		for (BpmTaskChangeAssignPo po : list) {
			PartyEntityTransResultVo.TransResultVo vo = result.getData().getTransResultVo(po.getId());
			// Rows with no result or no names keep their current name; several names are joined
			// with commas, so names A and B become "A,B".
			if (vo != null && BeanUtils.isNotEmpty(vo.getNames())) {
				po.setExecutorName(StringUtil.join(vo.getNames().iterator(), ","));
			}
		}
	}
}
