/*
 * Implements the process-definition service by delegating to a lazily resolved definition
 * repository, to BpmDefine domain objects it creates, and to a definition reader fetched from the
 * application context on each call. Reads of nodes, variables and business-object bindings go
 * through the reader's parsed process model. Writes such as deploy, draft save and update hand the
 * data to a domain instance. Suspend and recover change the engine-side definition first, then
 * store the matching status on the definition record, and optionally cascade to each instance of
 * that definition. The class-level @Transactional annotation wraps each public call made through
 * the Spring proxy in a transaction.
 */
package com.lc.ibps.bpmn.core.engine.def;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.exception.ProcessDefException;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.nat.def.NatProDefineService;
import com.lc.ibps.bpmn.api.service.BpmDefineService;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmInstHisRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * BPMN相关的流程定义的默认实现。
 * 
 *
 */
@Service
@Transactional
public class DefaultBpmDefineService implements BpmDefineService {

	/**
	 * Not injected; it is filled on first use by getBpmDefineRepository, so methods must read it
	 * through that getter rather than the field.
	 */
	private BpmDefineRepository bpmDefineRepository;
	
	@Resource
	private BpmInstRepository bpmInstRepository;
	
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	
	@Resource
	private BpmInstHisRepository bpmInstHisRepository;
	
	@Resource
	private NatProDefineService natProDefineService;

	@Resource
	private BpmProcInstService bpmProcInstService;
	
	/**
	 * Looks the repository bean up in the application context the first time it is needed and
	 * caches it in the field, so later calls reuse the cached reference.
	 */
	private BpmDefineRepository getBpmDefineRepository() {
    	if(BeanUtils.isEmpty(bpmDefineRepository)) {
    		bpmDefineRepository = AppUtil.getBean(BpmDefineRepository.class);
    	}
		return bpmDefineRepository;
	}
	
	@Override
	public IBpmDefine getBpmDefinitionByDefId(String defId) {
		return getBpmDefineRepository().get(defId);
	}

	@Override
	public IBpmDefine getBpmDefinitionByDefKey(String defKey) {
		// Delegates with needData false, the same as calling the two-argument overload with false.
		return getBpmDefineRepository().getByDefKey(defKey, false);
	}

	@Override
	public IBpmDefine getBpmDefinitionByDefKey(String defKey, boolean needData) {
		return getBpmDefineRepository().getByDefKey(defKey, needData);
	}

	@Override
	public boolean deploy(IBpmDefine define) {
		// The cast requires the caller to pass a BpmDefinePo; any other IBpmDefine implementation
		// throws ClassCastException here.
		BpmDefine bpmDefineDomain = getBpmDefineRepository().newInstance((BpmDefinePo)define);
		return bpmDefineDomain.deploy();
	}

	@Override
	public boolean saveDraft(IBpmDefine define) {
		// Unlike deploy, the domain object starts empty and receives the definition as an argument
		// to saveDraft.
		BpmDefine bpmDefineDomain = getBpmDefineRepository().newInstance();
		return bpmDefineDomain.saveDraft(define);
	}

	@Override
	public IBpmNodeDefine getBpmNodeDef(String bpmnDefId, String nodeId) {
		// Translates the engine-side BPMN definition id into this module's defId first, because
		// the reader looks nodes up by defId.
		String defId = getBpmDefineRepository().getDefIdByBpmnDefId(bpmnDefId);		
		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		return bpmDefineReader.getNode(defId, nodeId);
	}

	@Override
	public IBpmNodeDefine getBpmNodeDefByDefIdNodeId(String defId, String nodeId) {
		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		return bpmDefineReader.getNode(defId, nodeId);
	}

	@Override
	public IBpmNodeDefine getStartBpmNodeDef(String defId) {
		List<IBpmNodeDefine> bpmNodeDefs = getAllBpmNodeDefs(defId);
		// Treats the first node of the reader's list as the start node, so the result depends on
		// the reader listing the start node first; an empty list gives null.
		return (bpmNodeDefs.size()>0)? bpmNodeDefs.get(0):null;
	}

	@Override
	public List<IBpmNodeDefine> getEndNode(String defId) {
		// An end node is any node with no outgoing nodes; if every node leads somewhere, the
		// result is an empty list, not null.
		List<IBpmNodeDefine> endNodeDefs = new ArrayList<IBpmNodeDefine>();
		List<IBpmNodeDefine> bpmNodeDefs = getAllBpmNodeDefs(defId);
		for(IBpmNodeDefine bpmNodeDef:bpmNodeDefs){
			if(bpmNodeDef.getOutgoingNodeList().size()==0){
				endNodeDefs.add(bpmNodeDef);
			}
		}
		return endNodeDefs;
	}

	@Override
	public List<IBpmNodeDefine> getAllBpmNodeDefs(String defId) {
		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		// The node list order returned here is the order getStartBpmNodeDef relies on.
		return bpmDefineReader.getBpmProcDefine(defId).getBpmNodeDefineList();
	}

	@Override
	public IBpmProcDefine<IBpmProcExtendDefine> getBpmProcessDef(String bpmnDefId) {
		// TODO 返回流程定义扩展信息
		return null;
	}

	@Override
	public boolean hasExternalSubprocess(String parentBpmnDefId) {
		// TODO 是否有外部子流程
		return false;
	}

	@Override
	public boolean removeBpmDefinition(String defId) {
		return false;
	}

	@Override
	public boolean disabledBpmDefinition(String defId) {
		return false;
	}

	@Override
	public boolean disabledBpmDefinitionInst(String defId) {
		return false;
	}

	@Override
	public boolean enabledBpmDefinition(String defId) {
		return false;
	}

	@Override
	public boolean updateBpmDefinition(IBpmDefine define) {
		BpmDefine bpmDefineDomain = getBpmDefineRepository().newInstance();		
		return bpmDefineDomain.update(define);
	}

	@Override
	public boolean updateTreeType(String defId, String typeId) {
		// The domain method works on a list of ids, so the single id is wrapped in a one-element
		// list; true is returned whenever updateDefineType returns without throwing.
		List<String> defIds = new ArrayList<String>();
		defIds.add(defId);
		BpmDefine bpmDefineDomain = getBpmDefineRepository().newInstance();
		bpmDefineDomain.updateDefineType(typeId, defIds);
		return true;
	}

	@Override
	public List<IBpmDefine> getAllVersions(String defKey) {
		return null;
	}

	@Override
	public List<IBpmDefine> getAllHistoryVersions(String defKey) {
		return null;
	}

	@Override
	public List<IBpmDefine> getAll(QueryFilter queryFilter) {
		return null;
	}

	@Override
	public List<IBpmDefine> getProcessDefinitionByUserId(String userId) {
		return null;
	}
	
	@Override
	public List<IBpmDefine> getProcessDefinitionByUserId(String userId, QueryFilter queryFilter) {
		return null;
	}

	@Override
	public String getDesignFile(String defId) {
		return null;
	}

	@Override
	public String getBpmnFile(String defId) {
		return null;
	}

	@Override
	public List<IBpmDefine> getByType(String typeId) {
		return null;
	}

	@Override
	public List<IBpmDefine> getByType(String typeId, Page page) {
		return null;
	}

	@Override
	public List<IBpmDefine> getByType(String typeId, QueryFilter filter) {
		return null;
	}

	@Override
	public boolean isDefCodeExist(String defCode) {
		return false;
	}

	@Override
	public String getDefIdByBpmnDefId(String bpmnDefId) {
		return getBpmDefineRepository().getDefIdByBpmnDefId(bpmnDefId);
	}

	@Override
	public String getBpmnXmlByBpmnDefId(String bpmnDefId) {
		// TODO 根据bpmnDefId返回Bpmn20.xml文件内容
		return null;
	}

	@Override
	public String getBpmnXmlByDeployId(String deployId) {
		// TODO 根据部署Id返回Bpmn20.xml文件内容
		return null;
	}

	@Override
	public List<IBpmVariableDefine> getVariableDefs(String defId) {
		// A null nodeId skips the node lookup, so this returns the process-level variable list.
		return getVariableDefs(defId, null);
	}

	@Override
	public List<IBpmVariableDefine> getVariableDefs(String defId, String nodeId) {
		List<IBpmVariableDefine> varList = null;
		// An empty defId returns null rather than an empty list.
		if(StringUtil.isEmpty(defId)){
			return varList;
		}
		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		IBpmProcDefine<BpmProcExtendDefine> bpmProcessDef = bpmDefineReader.<BpmProcExtendDefine>getBpmProcDefine(defId);
		// Node-level variables take priority; if the node has none (null or empty), the
		// process-level list is used instead. For example, a node with no variables falls back to
		// getVarList().
		if(StringUtil.isNotEmpty(nodeId)){
			varList = bpmProcessDef.getBpmProcExtendDefine().getVarList(nodeId);
		}
		if(BeanUtils.isEmpty(varList)){
			varList = bpmProcessDef.getBpmProcExtendDefine().getVarList();
		}
		return varList;
	}

	@Override
	public void switchMainVersion(String defKey) {
		
	}

	@Override
	public void cleanData(String defId) {
		BpmDefinePo bpmDefine=getBpmDefineRepository().get(defId);
		// Only a definition whose test status is exactly "test" may have its instances cleared;
		// any other value, including null, throws before anything is removed.
		if(!"test".equals(bpmDefine.getTestStatus())){
			throw new ProcessDefException( "非测试状态的流程不能清除数据");
		}
		BpmInst bpmInstDomain=bpmInstRepository.newInstance();
		// Removal is keyed by the definition key, not by defId.
		bpmInstDomain.removeTestInstByDefKey(bpmDefine.getDefKey());
	}

	@Override
	public IBpmDefine getByBpmnDefId(String bpmnDefId) {
		return getBpmDefineRepository().getByBpmnDefId(bpmnDefId);
	}
	
	@Override
	public ProcBoDefine getProcBoDefineByDefId(String defId) {
		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		IBpmProcDefine<BpmProcExtendDefine> bpmProcessDef = bpmDefineReader.<BpmProcExtendDefine>getBpmProcDefine(defId);		
		// Returns the business-object binding declared in the process extension of the parsed
		// model.
		return bpmProcessDef.getBpmProcExtendDefine().getBoDefine();
	}

	@Override
	public void importBpm(String unZipFilePath, String curUserId) {
		BpmDefine bpmDefineDomain = getBpmDefineRepository().newInstance();
		bpmDefineDomain.importBpm(unZipFilePath, curUserId);
	}

	@Override
	public boolean suspendProcDefById(String processDefinitionId, boolean suspendProcessInstances, Date suspensionDate) {
		// Looks up by this module's defId; the engine call below needs the stored bpmnDefId
		// instead.
		BpmDefinePo define = getBpmDefineRepository().get(processDefinitionId);
		if(BeanUtils.isEmpty(define)){
			throw new RuntimeException("流程定义不存在！");
		}
		natProDefineService.suspendProcessDefinitionById(define.getBpmnDefId(), suspendProcessInstances, suspensionDate);
		// The status is set on the same object passed to newInstance just before, and update() is
		// then called with no argument.
		BpmDefine bpmDefine = getBpmDefineRepository().newInstance(define);
		define.setStatus("suspend");
		bpmDefine.update();
		// When cascading, each instance found for the definition is suspended through the instance
		// service with the reason text "级联操作"; both branches return true.
		if(suspendProcessInstances){
			List<BpmInstPo> instList = bpmInstRepository.findByDefId(processDefinitionId);
			if(BeanUtils.isNotEmpty(instList)){
				for(BpmInstPo inst : instList){
					bpmProcInstService.suspendProcInst(inst.getBpmnInstId(), suspendProcessInstances, "级联操作");
				}
				return true;
			}
		}
		return true;
	}

	@Override
	public boolean batchSuspendProcDefById(String processDefinitionIds, boolean suspendProcessInstances, Date suspensionDate) {
		// Ids are comma separated, and StringUtils.split drops empty tokens, so "a,,b" suspends a
		// and b. Calling through this bypasses the Spring proxy, so all ids run inside the one
		// outer transaction.
		String[] ids = StringUtils.split(processDefinitionIds,",");
		for(String processDefinitionId : ids){
			this.suspendProcDefById(processDefinitionId, suspendProcessInstances, suspensionDate);
		}
		return true;
	}

	@Override
	public boolean recoverProcDefById(String processDefinitionId, boolean activateProcessInstances, Date activationDate) {
		BpmDefinePo define = getBpmDefineRepository().get(processDefinitionId);
		if(BeanUtils.isEmpty(define)){
			throw new RuntimeException("流程定义不存在！");
		}
		// Mirrors suspendProcDefById: activates the engine definition, sets the status back to
		// "deploy", then optionally recovers each instance of the definition.
		natProDefineService.activateProcessDefinitionById(define.getBpmnDefId(), activateProcessInstances, activationDate);
		BpmDefine bpmDefine = getBpmDefineRepository().newInstance(define);
		define.setStatus("deploy");
		bpmDefine.update();
		if(activateProcessInstances){
			List<BpmInstPo> instList = bpmInstRepository.findByDefId(processDefinitionId);
			if(BeanUtils.isNotEmpty(instList)){
				for(BpmInstPo inst : instList){
					//恢复流程实例
					bpmProcInstService.recoverProcInst(inst.getBpmnInstId(), activateProcessInstances, "级联操作");		
				}
			}
		}
		return true;
	}

	@Override
	public boolean batchRecoverProcDefById(String processDefinitionIds, boolean activateProcessInstances, Date activationDate) {
		// Same splitting rules as batchSuspendProcDefById.
		String[] ids = StringUtils.split(processDefinitionIds,",");
		for(String processDefinitionId : ids){
			this.recoverProcDefById(processDefinitionId, activateProcessInstances, activationDate);
		}
		return true;
	}

	@Override
	public boolean isSuspendByInstById(String processDefId) {
		// Checks the definition record's stored status, not any instance: a blank id or an unknown
		// definition throws, otherwise the result is true only for status "suspend".
		if(StringUtil.isEmpty(processDefId)){
			throw new RuntimeException("流程定义ID为空！");
		}
		BpmDefinePo define = getBpmDefineRepository().get(processDefId);
		if(BeanUtils.isEmpty(define)){
			throw new RuntimeException("流程定义不存在！");
		}
		return "suspend".equals(define.getStatus());
	}

	@Override
	public String query(QueryFilter queryFilter , String userId, boolean isSuper) {
		List<BpmDefinePo> list =  getBpmDefineRepository().query(queryFilter , userId , isSuper);
		// Returns the list's toString text, or null when nothing matched.
		return BeanUtils.isEmpty(list)?null:list.toString();
	}

	@Override
	public void updateBoInfo() {
		// Rewrites boCode and boVersion on each stored definition from the binding in its parsed
		// model; definitions with no binding or a blank key are left unchanged.
		List<BpmDefinePo> allDefine = getBpmDefineRepository().findAll();
		if(BeanUtils.isEmpty(allDefine)){
			return ;
		}
		ProcBoDefine boDefine = null;
		// One domain instance is reused for all rows; setData swaps in each record before
		// update().
		BpmDefine bpmDefine=getBpmDefineRepository().newInstance();
		for(BpmDefinePo define : allDefine){
			boDefine = getProcBoDefineByDefId(define.getDefId());
			if(BeanUtils.isEmpty(boDefine) || StringUtil.isBlank(boDefine.getKey())) continue;
			define.setBoCode(boDefine.getKey());
			define.setBoVersion(boDefine.getVersion());
			bpmDefine.setData(define);
			bpmDefine.update();
		}
	}
	
	public List<IBpmDefine> findByBoCodes(String... codes){
		List<BpmDefinePo> bpmDefines = getBpmDefineRepository().findByBoCodes(codes);
		return transfer(bpmDefines);
	}
	
	/**
	 * Copies the POs into an IBpmDefine list, since a List<BpmDefinePo> cannot be returned as a
	 * List<IBpmDefine> directly; null or empty input gives an empty list.
	 */
	private List<IBpmDefine> transfer(List<BpmDefinePo> bpmDefines){
		List<IBpmDefine> result = new ArrayList<IBpmDefine>();
		if(BeanUtils.isEmpty(bpmDefines)){
			return result;
		}
		for(BpmDefinePo po : bpmDefines){
			result.add(po);
		}
		return result;
	}
}
