/*
 * Saves and deletes trigger-flow records together with their child parameter records, keeping each
 * parameter tied to its parent flow through the flow id. saveCascade stores the flow held as this
 * domain's data and then rebuilds its parameters. deleteByIdsCascade removes the parameters of
 * each flow before deleting the flows. save(defId, nodes) clears every node's existing flows and
 * parameters, checks each configured flow against the node's buttons, and then re-saves it through
 * saveCascade. Prototype scope lets each injected instance carry its own data, which save(defId,
 * nodes) replaces for every flow.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.ITrigerFlow;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerFlowDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerFlowQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerParamRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 触发流程定义 领域模型
 */
@Service
@Scope(value = "prototype")
public class BpmTrigerFlow extends AbstractDomain<String, BpmTrigerFlowPo> {
	@Resource
	private BpmTrigerFlowDao bpmTrigerFlowDao;
	@Resource
	private BpmTrigerFlowQueryDao bpmTrigerFlowQueryDao;
	@Resource
	private BpmTrigerParamRepository bpmTrigerParamRepository;
	@Resource
	private BpmTrigerFlowRepository bpmTrigerFlowRepository;

	@Override
	protected void init() {
		
	}
	
	@Override
	protected IQueryDao<String, BpmTrigerFlowPo> getInternalQueryDao() {
		return this.bpmTrigerFlowQueryDao;
	}

	@Override
	protected IDao<String, BpmTrigerFlowPo> getInternalDao() {
		return this.bpmTrigerFlowDao;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.bpm.def";
	}

	/**
	 * The flow record is saved first, and its parameters are then linked through
	 * getData().getId().
	 */
	public void saveCascade() {
		save();
		BpmTrigerParam bpmTrigerParamDomain = bpmTrigerParamRepository.newInstance();
		// If delBeforeSave is false, old parameters are kept and the incoming ones are added
		// beside them.
		if(getData().isDelBeforeSave()) {
			List<BpmTrigerParamPo> list = bpmTrigerParamRepository.findByMainId(getData().getId());
			for(BpmTrigerParamPo bpmTrigerParamPo:list){
				bpmTrigerParamDomain.delete(bpmTrigerParamPo.getId());
			}
		}
		if (BeanUtils.isNotEmpty(getData().getBpmTrigerParamPoList())) {
			for(BpmTrigerParamPo bpmTrigerParamPo:getData().getBpmTrigerParamPoList()){
				// The incoming id is cleared and trigerId is pointed at the current flow, so each
				// parameter is created again under this parent.
				bpmTrigerParamPo.setId(null);

				bpmTrigerParamPo.setTrigerId(getData().getId());
				// A single parameter domain is reused, and setData replaces its data on every
				// pass.
				bpmTrigerParamDomain.setData(bpmTrigerParamPo);
				bpmTrigerParamDomain.create();
			}
		}
	}

	public void deleteByIdsCascade(String[] ids) {
		for(String id : ids){
			BpmTrigerFlowPo po = bpmTrigerFlowRepository.get(id);
			// Ids with no stored record skip the parameter cleanup but are still passed to
			// deleteByIds.
			if (BeanUtils.isNotEmpty(po) && BeanUtils.isNotEmpty(po.getId())) {
				BpmTrigerParam bpmTrigerParamDomain = bpmTrigerParamRepository.newInstance();
				List<BpmTrigerParamPo> list = bpmTrigerParamRepository.findByMainId(po.getId());
				
				for(BpmTrigerParamPo bpmTrigerParamPo : list){
					bpmTrigerParamDomain.delete(bpmTrigerParamPo.getId());
				}
			}
		}
		
		deleteByIds(ids);
	}

	public void save(String defId, List<BpmDefineNode> nodes) {
		List<ITrigerFlow> list = null;
		for (BpmDefineNode node : nodes) {
			list = node.getTrigerFlows();
			//清除旧数据。
			List<BpmTrigerFlowPo> opoList = bpmTrigerFlowRepository.findByDefIdAndNodeId(defId, node.getId());
			if (BeanUtils.isNotEmpty(opoList)) {
				for (BpmTrigerFlowPo po : opoList) {
					BpmTrigerParam bpmTrigerParamDomain = bpmTrigerParamRepository.newInstance();
					List<BpmTrigerParamPo> paramList = bpmTrigerParamRepository.findByMainId(po.getId());
					
					for(BpmTrigerParamPo bpmTrigerParamPo : paramList){
						bpmTrigerParamDomain.delete(bpmTrigerParamPo.getId());
					}
				}
				
				BpmTrigerFlow flowDomain = bpmTrigerFlowRepository.newInstance();
				List<BpmTrigerFlowPo> flowList = bpmTrigerFlowRepository.findByDefIdAndNodeId(defId, node.getId());
				for(BpmTrigerFlowPo po : flowList){
					flowDomain.delete(po.getId());
				}
			}
			
			// A node with no trigger flows is still cleared, so saving an empty list removes what
			// it had before.
			if (BeanUtils.isEmpty(list)) {
				continue;
			}
			
			for (ITrigerFlow trigerFlow : list) {
				//检查是否有相应的按钮。
				List<Button> btns = node.getButtons();
				if (BeanUtils.isEmpty(btns)) {
					throw new BaseException("节点【" + node.getId() + "】没有配置按钮，不允许配置触发流程！");
				}
				boolean hasBtn = false;
				for (Button btn : btns) {
					// The action matches a button when it equals that button's code or alias,
					// ignoring case; one match is enough.
					if (trigerFlow.getAction().equalsIgnoreCase(btn.getCode())|| trigerFlow.getAction().equalsIgnoreCase(btn.getAlias())) {
						hasBtn = true;
					}
				}
				if (!hasBtn) {
					throw new BaseException("节点【" + node.getId() + "】没有配置对应的按钮[【" + trigerFlow.getAction() + "】，不允许配置触发流程！");
				}
				
				// The cast requires each ITrigerFlow to be a BpmTrigerFlowPo, and it overwrites
				// this domain's data, so after the loop getData() holds the last flow saved.
				setData((BpmTrigerFlowPo) trigerFlow);
				this.saveCascade();
			}
		}
		
		
	}
}
