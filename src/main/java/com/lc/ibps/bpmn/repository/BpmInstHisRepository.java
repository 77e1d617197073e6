package com.lc.ibps.bpmn.repository;

import com.lc.ibps.bpmn.domain.BpmInstHis;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

/**
 * 流程实例历史仓库接口。
 */
public interface BpmInstHisRepository {

	BpmInstHis newInstance();

	BpmInstHis newInstance(BpmInstHisPo po);

	BpmInstHisPo get(String id);
}
