/*
 * Supplies the business data object for a process instance, reading the definition by the
 * instance's procDefId and returning null when it has no business-object definition. Otherwise it
 * prefers the data map the current ActionCmd holds under the definition's key. Failing that, it
 * builds an empty DataObjectModel carrying the key and the definition fetched by key and version.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.service.BpmBoService;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.form.api.IBoDefService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 流程业务对象服务实现：取当前命令中的业务数据，无则按流程业务对象定义构建空数据。
 */
@Service
public class BpmBoServiceImpl implements BpmBoService {

	@Resource
	private IBpmDefineReader bpmDefineReader;
	@Resource
	private IBoDefService boDefService;

	@Override
	public DataObjectModel getDataObjectModelByInst(IBpmProcInst procInst) {
		IBpmProcDefine<BpmProcExtendDefine> procDefine = bpmDefineReader.getBpmProcDefine(procInst.getProcDefId());
		ProcBoDefine boDefine = procDefine.getBpmProcExtendDefine().getBoDefine();
		if (boDefine == null) {
			return null;
		}
		ActionCmd cmd = BpmnContextUtil.getActionCmd(procInst.getId());
		// Each check guards a separate absence: no command for the instance, no data map, or no
		// entry for this key all lead to the fresh model below.
		if (cmd != null && cmd.getBoInstDataMap() != null && cmd.getBoInstDataMap().containsKey(boDefine.getKey())) {
			return cmd.getBoInstDataMap().get(boDefine.getKey());
		}
		DataObjectModel model = new DataObjectModel();
		model.setBoName(boDefine.getKey());
		model.setBoDef(boDefService.getByCodeVersion(boDefine.getKey(), boDefine.getVersion()).getData());
		return model;
	}
}
