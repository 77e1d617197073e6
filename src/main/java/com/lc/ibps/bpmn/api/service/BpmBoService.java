package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;

/**
 * 流程业务对象服务。
 */
public interface BpmBoService {

	/**
	 * 取流程实例的业务对象数据，流程未绑定业务对象时为null。
	 *
	 * @param procInst
	 * @return
	 */
	DataObjectModel getDataObjectModelByInst(IBpmProcInst procInst);
}
