/*
 * Execution connection DAO whose create fills in a default id and creation time before inserting.
 */
package com.lc.ibps.bpmn.persistence.dao;

import java.util.Date;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;

/**
 * 执行记录连线DAO。
 */
@Repository
public class BpmExecSeqDao extends MyBatisDaoImpl<String, BpmExecSeqPo> {

	/**
	 * 新增连线，主键为空时生成主键。
	 */
	@Override
	public void create(BpmExecSeqPo po) {
		// Sets the values on the passed object, so the caller sees the generated id afterwards;
		// values the caller already gave are kept.
		if (StringUtil.isEmpty(po.getId())) {
			po.setId(UniqueIdUtil.getId());
		}
		if (po.getCreateTime() == null) {
			po.setCreateTime(new Date());
		}
		super.create(po);
	}
}
