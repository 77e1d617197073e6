/*
 * Keeps the execution trail of a process instance: one BpmExecPo row per task, automatic node or
 * gateway passed, joined by BpmExecSeqPo rows that point from a source record to a target record.
 * The push methods build a record, store it through create, and then write its id into the
 * execution variable "parentExecId_", so the next push reads that id back as its parent and chains
 * from it. The main push method also reads gateway join events from the ActionCmd of this instance
 * and of the parent instance, and handles multi-instance nodes. For a sub-process end gateway it
 * writes a record into the parent instance as well. The pop methods find a target record and,
 * unless the handle mode is "direct", put back-jump markers on the ActionCmd for later steps.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.context.ContextVariableUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.persistence.dao.BpmExecDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmInstHisRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.utils.BpmExecUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * <pre> 
 * 描述：流程执行信息领域对象。
 * </pre>
 */
@Service
@Scope("prototype")
public class BpmExec extends AbstractDomain<String, BpmExecPo> {
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	@Override
	protected void init() {
	}

	/**
	 * Gives the base domain class the write DAO it uses for BpmExecPo rows.
	 */
	@Override
	protected IDao<String, BpmExecPo> getInternalDao() {
		return bpmExecDao;
	}

	@Override
	protected IQueryDao<String, BpmExecPo> getInternalQueryDao() {
		return bpmExecQueryDao;
	}

	/**
	 * Looked up from the application context when each prototype instance is built, not injected,
	 * so the definition reader bean must exist at that moment.
	 */
	private IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);

	@Resource
	private BpmExecRepository bpmExecRepository;

	@Resource
	private BpmExecDao bpmExecDao;

	@Resource
	private BpmExecQueryDao bpmExecQueryDao;
	@Resource
	private BpmExecSeqQueryDao bpmExecSeqQueryDao;
	@Resource
	private BpmExecSeqDao bpmExecSeqDao;

	@Resource
	private BpmInstRepository bpmInstRepository;

	@Resource
	private BpmInstHisRepository bpmInstHisRepository;

	@Resource
	private NatTaskService natTaskService;


	/**
	 * Records an automatic node. The current IBpmTask comes from the "bpmTask_" transit variable
	 * of the instance's ActionCmd, and its delegate task supplies the parent record id and the
	 * multi-instance type. After the insert, the new id becomes "parentExecId_" on the task's
	 * execution, so the next record links from this one.
	 */
	public void pushAutoTask(BpmDelegateExecution execution){
		String bpmnInstId = execution.getBpmnInstId();
		BpmInstPo pinst = bpmInstRepository.getByInstId(bpmnInstId);
		String procInstId = pinst.getId();
		ActionCmd cmd = BpmnContextUtil.getActionCmd(procInstId);
		IBpmTask bpmTask = (IBpmTask) cmd.getTransitVars("bpmTask_");

		BpmDelegateTask delegateTask = natTaskService.getByTaskId(bpmTask.getTaskId());

		BpmExecPo parentExec = null;
		BpmExecPo bpmExec = null;
		Object pExecIdObject = delegateTask.getVariable("parentExecId_");
		// With no "parentExecId_" variable, the parent lookup uses the id string "0".
		String parentExecId = pExecIdObject != null ?pExecIdObject.toString():String.valueOf(0);
		logger.debug("parentExecId is <{}>.", new Object[] { parentExecId });
		parentExec = bpmExecRepository.get(parentExecId);
		MultiInstanceType multiInstType = delegateTask.multiInstanceType();
		// Flag is 0 for MultiInstanceType.NO and 1 for any other type.
		Short isMulitiTask = Short.valueOf((short) (MultiInstanceType.NO.equals(multiInstType) ? 0 : 1));

		String procDefId = pinst.getProcDefId();
		String nodeId = execution.getNodeId();
		IBpmNodeDefine autoNode = bpmDefineReader.getNode(procDefId, nodeId);

		bpmExec = bpmExecRepository.constructByAutoNode(autoNode, bpmTask, parentExec,"0");
		bpmExec.setIsGatewayMetjoin(Short.valueOf((short) 0));
		bpmExec.setIsMulitiTask(isMulitiTask);
		bpmExec.setNodeId(nodeId);
		create(bpmExec);

		ContextVariableUtil.INSTANCE.setVariable(delegateTask.getExecutionId(), "parentExecId_", bpmExec.getId());
	}

	/**
	 * Works like pushAutoTask, but writes an already-complete sub-process end gateway record whose
	 * start and end times are both now. The new id goes onto the superior execution, not the
	 * task's own, so the calling process continues from this gateway record.
	 */
	public void pushCallActivityEndGateWay(BpmDelegateExecution execution) {
		String bpmnInstId = execution.getBpmnInstId();
		BpmInstPo pinst = bpmInstRepository.getByInstId(bpmnInstId);
		String procInstId = pinst.getId();
		ActionCmd cmd = BpmnContextUtil.getActionCmd(procInstId);
		IBpmTask bpmTask = (IBpmTask) cmd.getTransitVars("bpmTask_");

		BpmDelegateTask delegateTask = natTaskService.getByTaskId(bpmTask.getTaskId());

		BpmExecPo parentExec = null;
		BpmExecPo gatewayExec = null;
		Object pExecIdObject = delegateTask.getVariable("parentExecId_");
		String parentExecId = pExecIdObject != null ?pExecIdObject.toString():String.valueOf(0);
		logger.debug("parentExecId is <{}>.", new Object[] { parentExecId });
		parentExec = bpmExecRepository.get(parentExecId);
		MultiInstanceType multiInstType = delegateTask.multiInstanceType();
		Short isMulitiTask = Short.valueOf((short) (MultiInstanceType.NO.equals(multiInstType) ? 0 : 1));

		String procDefId = pinst.getProcDefId();
		String nodeId = execution.getNodeId();
		IBpmNodeDefine gatewayNode = bpmDefineReader.getNode(procDefId, nodeId);

		gatewayExec = bpmExecRepository.constructByAutoNode(gatewayNode, bpmTask, parentExec,"0");
		gatewayExec.setIsGatewayMetjoin(Short.valueOf((short) 0));
		gatewayExec.setIsMulitiTask(isMulitiTask);

		gatewayExec.setNodeType(NodeType.SUBENDGATEWAY.getKey());
		gatewayExec.setStartTime(new Date());
		gatewayExec.setEndTime(new Date());
		gatewayExec.setExecStatus(BpmExecPo.EXEC_STATUS_COMPLETE);
		// The node id gets the gateway type key as a prefix: a key K and node "call1" give
		// "K-call1". This keeps it apart from the record of the call activity node itself.
		gatewayExec.setNodeId(NodeType.SUBENDGATEWAY.getKey()+"-"+nodeId);

		create(gatewayExec);

		ContextVariableUtil.INSTANCE.setVariable(delegateTask.getSupperExecutionId(), "parentExecId_", gatewayExec.getId());
	}

	/**
	 * 加签任务入库
	 * @param bpmTask
	 * @param copyTaskId
	 */
	public void pushAddSignTask(BpmTaskPo bpmTask,String copyTaskId) {
		// Returns without writing anything when the copied task has no execution record.
		BpmExecPo bpmExec = bpmExecRepository.getByTaskId(copyTaskId);
		if (BeanUtils.isEmpty(bpmExec)) {
			return;
    	}
		//取得待执行的执行记录
		List<BpmExecSeqPo> targetSeqList = bpmExecSeqQueryDao.findByTargetExecId(bpmExec.getId());
		// Needs at least one sequence row targeting the copied record; on an empty list get(0)
		// throws.
		BpmExecSeqPo seq = targetSeqList.get(0);
		// Clears the id so the copied incoming sequence is written as a new row. create then
		// re-targets it at the new record.
		seq.setId(null);
		seq.setCreateTime(new Date());
		bpmExec.addExecSeq(seq);
		// A fresh id makes the copy a separate record for the added-sign task; node, parent and
		// status stay as copied.
		bpmExec.setId(UniqueIdUtil.getId());
		bpmExec.setTaskId(bpmTask.getId());
		bpmExec.setCreateTime(new Date());
		create(bpmExec);
	}

	public void push(BpmDelegateTask delegateTask) {
		String procInstId = (String)delegateTask.getVariable("instanceId_");
		// The matching IBpmTask comes from the tasks held in the context for the instance. When
		// none matches, null is passed on.
		IBpmTask bpmTask = this.getByTaskId(procInstId, delegateTask.getId());
		this.push(delegateTask, bpmTask);
	}

	/**
	 * Builds the record for a task that is being entered. First it works out whether a gateway
	 * join event applies, then it finds or creates the record for the incoming gateway, and then
	 * it takes one of three paths. An unmet join links to or creates a placeholder. A met join
	 * completes the waiting record. Otherwise it creates the task record, cloning an earlier
	 * record for later multi-instance tasks.
	 */
	public void push(BpmDelegateTask delegateTask, IBpmTask bpmTask) {
		//取得当前节点信息
		String procDefId = (String)delegateTask.getVariable("processDefId_");
		String procInstId = (String)delegateTask.getVariable("instanceId_");
		String superProcInstId = (String)delegateTask.getVariable("parentInstanceId_");
		String nodeId = delegateTask.getTaskDefinitionKey();
		Object tokenObject = delegateTask.getVariable("token_");
		String token = tokenObject != null ?tokenObject.toString():null;

		Object pExecIdObject = delegateTask.getVariable("parentExecId_");
		String parentExecId = pExecIdObject != null ?pExecIdObject.toString():String.valueOf(0);
		logger.debug("parentExecId is <{}>.", new Object[] { parentExecId });

		BpmExecPo parentExec = null;
		BpmExecPo bpmExec = null;
		BpmExecPo gatewayExec = null;
		String targetNodeType = null;

		ActionCmd cmd = BpmnContextUtil.getActionCmd(procInstId);
		// Context command of the parent instance, used for join events raised there; it may be
		// empty for a top-level instance.
		ActionCmd pcmd = BpmnContextUtil.getActionCmd(superProcInstId);

		parentExec = bpmExecRepository.get(parentExecId);

		MultiInstanceType multiInstType = delegateTask.multiInstanceType();
		Short isMulitiTask = Short.valueOf((short) (MultiInstanceType.NO.equals(multiInstType) ? 0 : 1));

		/**
		 * 1、生成对应网关的执行记录!
		 * 2、设置网关执行ID到上下文。
		 */
		IBpmNodeDefine gatewayNode = BpmExecUtil.getInComeGateway(procDefId, nodeId, parentExec);
		IBpmNodeDefine bpmNodeDef = bpmDefineReader.getNode(procDefId, nodeId);
		if(bpmNodeDef == null){
			// A node id missing from the definition stops the push with both ids in the message.
			throw new BaseException("流程："+procDefId+" 节点："+nodeId+"不存在！");
		}
		targetNodeType = bpmNodeDef.getType().getKey();
		Short isGatewayMentJoin = Short.valueOf((short) 0);
		boolean isGatewayUnmetJoinEvent = false;
		boolean isGatewayMetJoinEvent = false;
		// An unmet join in this instance marks the record as a join and takes the node type from
		// "GatewayUnmetNoteType". It takes the node id from the task, then clears the event so
		// later pushes in the same command don't see it.
		if (cmd.getTransitVars("CurrentEventType") != null) {
			if ("GatewayUnmetJoinEvent".equals(cmd.getTransitVars("CurrentEventType").toString())) {
				isGatewayUnmetJoinEvent = true;
				targetNodeType = cmd.getTransitVars("GatewayUnmetNoteType").toString();
				nodeId = bpmTask.getNodeId();
				isGatewayMentJoin = Short.valueOf((short) 1);
				cmd.addTransitVars("CurrentEventType", null);
			}
		}

		if (cmd.getTransitVars("CurrentEventType") != null) {
			if ("GatewayMetJoinEvent".equals(cmd.getTransitVars("CurrentEventType").toString())) {
				isGatewayMetJoinEvent = true;
				targetNodeType = cmd.getTransitVars("GatewayMetNoteType").toString();
				nodeId = bpmTask.getNodeId();
				isGatewayMentJoin = Short.valueOf((short) 1);
				cmd.addTransitVars("CurrentEventType", null);
			}
		}

		// 判断子流程是否存在特殊事件
		if (BeanUtils.isNotEmpty(pcmd)) {
			// 是否提前完成网关
			if (pcmd.getTransitVars("CurrentEventType") != null) {
				if ("GatewayUnmetJoinEvent".equals(pcmd.getTransitVars("CurrentEventType").toString())) {
					isGatewayUnmetJoinEvent = true;
					targetNodeType = pcmd.getTransitVars("GatewayUnmetNoteType").toString();
					nodeId = bpmTask.getNodeId();
					isGatewayMentJoin = Short.valueOf((short) 1);
				}
			}
			// 已聚合汇集点
			if (pcmd.getTransitVars("CurrentEventType") != null) {
				if ("GatewayMetJoinEvent".equals(pcmd.getTransitVars("CurrentEventType").toString())) {
					isGatewayMetJoinEvent = true;
					targetNodeType = pcmd.getTransitVars("GatewayMetNoteType").toString();
					nodeId = bpmTask.getNodeId();
					isGatewayMentJoin = Short.valueOf((short) 1);
					pcmd.addTransitVars("CurrentEventType", null);
				}
			}
		}

		// 创建网关执行信息
		if (BeanUtils.isNotEmpty(gatewayNode) && (MultiInstanceType.NO.equals(multiInstType)  || !NodeType.SUBENDGATEWAY.getKey().equalsIgnoreCase(gatewayNode.getType().getKey()))) {
			// 创建新的网关执行信息
			logger.debug("Incoming gateway is not null.Gatway node is <{}/{}>", new Object[] { gatewayNode.getNodeId(), gatewayNode.getName() });
			gatewayExec = bpmExecRepository.constructByAutoNode(gatewayNode, bpmTask, parentExec,superProcInstId);

			gatewayExec.setIsGatewayMetjoin(Short.valueOf((short) 0));
			// 如果该网关未被执行过时，则创建网关并将网关的ID设置在上下文中；如果存在，优先使用已存在的
			// 子流程的开始网关不在此查找已有的执行记录
			if(StringUtil.isEmpty(superProcInstId) || (!NodeType.SUBSTARTGATEWAY.getKey().equalsIgnoreCase(gatewayNode.getType().getKey())) ){
				BpmExecPo existingGatewayExec = bpmExecRepository.getFirstByInstNodeStatus(procInstId, gatewayNode.getNodeId(),BpmExecPo.EXEC_STATUS_COMPLETE);
				if (BeanUtils.isEmpty(existingGatewayExec)) {
					existingGatewayExec = bpmExecRepository.getFirstByInstNodeStatus(procInstId, gatewayNode.getNodeId(),BpmExecPo.EXEC_STATUS_INIT);
				}
				if (BeanUtils.isNotEmpty(existingGatewayExec)) {
					gatewayNode.setBpmGatewayExecId(existingGatewayExec.getId());
					gatewayExec.setId(existingGatewayExec.getId());
					cmd.addGateway(gatewayNode);
				}
			}
			// The first time this command meets the gateway, the record is inserted and the
			// gateway node, now carrying the record id, is registered on the command.
			if (!cmd.getGateways().contains(gatewayNode)) {
				create(gatewayExec);
				// 设置到指令上下文中
				gatewayNode.setBpmGatewayExecId(gatewayExec.getId());
				cmd.addGateway(gatewayNode);
				
				// A sub-process end gateway inside a child instance also records the step in the
				// parent instance. The parent record is created complete when a met join event
				// applied, and init otherwise.
				if(NodeType.SUBENDGATEWAY.getKey().equalsIgnoreCase(gatewayNode.getType().getKey()) && StringUtil.isNotEmpty(superProcInstId)){
					Short status = BpmExecPo.EXEC_STATUS_INIT;
					if(isGatewayMetJoinEvent){
						//直接把父流程的子流程执行记录设置为完成
						status = BpmExecPo.EXEC_STATUS_COMPLETE;
					}
					goToSuperInstExec(delegateTask, gatewayExec, gatewayNode.getNodeId(), gatewayNode.getType().getKey(), status);
				}
			}else {
				// The gateway is already registered, so the record id is taken from the entry with
				// the same node id, not from the newly built record.
				for (IBpmNodeDefine theGatewayNode : cmd.getGateways()) {
					if (theGatewayNode.getNodeId().equals(gatewayNode.getNodeId())) {
						gatewayExec.setId(theGatewayNode.getBpmGatewayExecId());
					}
				}
			}
			// The task record below hangs off the gateway record, not the earlier parent.
			parentExec = gatewayExec;
		}

		// 强制结束当前节点
		if (isGatewayUnmetJoinEvent) {
			BpmExecPo tmpBpmExec = bpmExecRepository.getFirstByInstNodeStatus(procInstId, nodeId, BpmExecPo.EXEC_STATUS_INIT);
			if (!BeanUtils.isEmpty(tmpBpmExec)) {
				// construct is called here only for the sequence rows it yields. The variable then
				// switches to the record already stored for the task, which becomes the source of
				// each link.
				bpmExec = bpmExecRepository.construct(bpmTask,parentExec,superProcInstId);
				List<BpmExecSeqPo> execSeqList = bpmExec.getExecSeqList();
				bpmExec = bpmExecRepository.getByTaskId(bpmTask.getTaskId());
				for (BpmExecSeqPo seqPo : execSeqList) {
					seqPo.setSrcExecId(bpmExec.getId());
					seqPo.setSrcProcExecId(bpmExec.getId());
					seqPo.setTargetExecId(tmpBpmExec.getId());
					bpmExecSeqDao.create(seqPo);
				}
				return;
			}
			bpmExec = bpmExecRepository.construct(bpmTask,parentExec,superProcInstId);
			bpmExec.setIsMulitiTask(isMulitiTask);
			bpmExec.setTaskToken(token);
			// Placeholder record with task and executor "0". Inside a sub-process it is written as
			// already complete.
			bpmExec.setTaskId("0");//设置任务ID为0
			bpmExec.setExerId("0");
			bpmExec.setIsGatewayMetjoin(isGatewayMentJoin);
			bpmExec.setNodeType(targetNodeType);
			if(StringUtil.isNotEmpty(superProcInstId)){
				bpmExec.setExecStatus(BpmExecPo.EXEC_STATUS_COMPLETE);
			}
			create(bpmExec);
			ContextVariableUtil.INSTANCE.removeVariable(delegateTask.getExecutionId(), "targetNodeId_");
		} else {
			if (isGatewayMetJoinEvent) {
				// Met join: the task must already have a record; otherwise a BaseException naming
				// the task id is thrown.
				BpmExecPo tmpBpmExec = bpmExecRepository.getByTaskId(bpmTask.getTaskId());
				if (BeanUtils.isEmpty(tmpBpmExec)) {
					throw new BaseException("任务ID【" + bpmTask.getTaskId() + "】没有执行记录！");
				}
				bpmExec = bpmExecRepository.construct(bpmTask,parentExec,superProcInstId);
				List<BpmExecSeqPo> execSeqList = bpmExec.getExecSeqList();
				// The init record waiting at the join node gets linked from the task record and is
				// completed with end time now. If no such record is waiting, nothing is written.
				bpmExec = bpmExecRepository.getFirstByInstNodeStatus(procInstId, nodeId, BpmExecPo.EXEC_STATUS_INIT);

				if (BeanUtils.isEmpty(bpmExec))
					return;
				for (BpmExecSeqPo seqPo : execSeqList) {
					seqPo.setSrcExecId(tmpBpmExec.getId());
					seqPo.setSrcProcExecId(tmpBpmExec.getId());
					seqPo.setTargetExecId(bpmExec.getId());
					bpmExecSeqDao.create(seqPo);
				}
				bpmExec.setExecStatus(BpmExecPo.EXEC_STATUS_COMPLETE);
				bpmExec.setEndTime(new Date());
				bpmExecDao.update(bpmExec);
				// 聚合汇聚网关
				ContextVariableUtil.INSTANCE.setVariable(delegateTask.getExecutionId(), "parentExecId_", bpmExec.getId());
			} else {
				// 创建任务执行信息
				if (!MultiInstanceType.NO.equals(multiInstType)) {
					// Null status matches records of the node in any status. The first
					// multi-instance task builds a fresh record; each later one copies the first
					// record found.
					List<BpmExecPo> tmpExecList = bpmExecRepository.findByInstNodeStatus(procInstId, nodeId, null);
					if (BeanUtils.isEmpty(tmpExecList)) {
						bpmExec = bpmExecRepository.construct(bpmTask,parentExec,superProcInstId);
						bpmExec.setIsMulitiTask(isMulitiTask);
						bpmExec.setTaskToken(token);
						bpmExec.setNodeType(targetNodeType);
					} else {
						// The copy reuses the first incoming sequence of the found record as a new
						// row, and is reset to init with a new id. It relies on that record having
						// at least one incoming sequence.
						bpmExec = tmpExecList.get(0);
						List<BpmExecSeqPo> targetSeqList = bpmExecSeqQueryDao.findByTargetExecId(bpmExec.getId());
						BpmExecSeqPo seq = targetSeqList.get(0);
						seq.setId(null);
						seq.setCreateTime(new Date());
						bpmExec.addExecSeq(seq);
						bpmExec.setExecStatus(BpmExecPo.EXEC_STATUS_INIT);
						bpmExec.setId(UniqueIdUtil.getId());
					}
					bpmExec.setIsGatewayMetjoin(isGatewayMentJoin);
					bpmExec.setTaskId(bpmTask.getId());
					create(bpmExec);
				} else {
					bpmExec = bpmExecRepository.construct(bpmTask,parentExec,superProcInstId);

					bpmExec.setIsMulitiTask(isMulitiTask);
					bpmExec.setTaskToken(token);
					bpmExec.setIsGatewayMetjoin(isGatewayMentJoin);
					bpmExec.setNodeType(targetNodeType);
					// "targetNodeId_" is recorded as the target node unless a revoke in normal
					// mode set "handModeNormalRevoke". For example "true" skips it, while "false"
					// or a missing variable records it. Boolean.valueOf is false for any string
					// other than "true", ignoring case.
					Object targetNodeIdObject = delegateTask.getVariable("targetNodeId_");
					logger.debug("parentExecId is <{}>.", new Object[] { targetNodeIdObject });

					Object revokeNormal = null;
					revokeNormal = delegateTask.getVariable("handModeNormalRevoke");
					if(revokeNormal != null){
						boolean isRevokeNormal = Boolean.valueOf(revokeNormal.toString());
						if ((targetNodeIdObject != null) && ( ! isRevokeNormal)) {
							bpmExec.setTargetNode(targetNodeIdObject.toString());
						}
					}else if (targetNodeIdObject != null) {
						bpmExec.setTargetNode(targetNodeIdObject.toString());
					}

					create(bpmExec);
					// Removed so the jump target is not recorded again for later tasks of the same
					// execution.
					ContextVariableUtil.INSTANCE.removeVariable(delegateTask.getExecutionId(), "targetNodeId_");
				}
			}
		}
	}

	/**
	 * 推送执行记录信息到父流程
	 * @param delegateTask
	 * @param superBpmExec
	 * @param nodeId
	 * @param targetNodeType
	 * @param status 子流程执行状态
	 */
	private void goToSuperInstExec(BpmDelegateTask delegateTask, BpmExecPo superBpmExec, String nodeId,String targetNodeType,Short status) {

		// Writes the sub-process end gateway step into the parent instance and points the parent
		// execution's "parentExecId_" at that record.
		String procInstId = (String)delegateTask.getVariable("instanceId_");
		String superProcInstId = (String)delegateTask.getVariable("parentInstanceId_");
		String superExecutionId = delegateTask.getSupperExecutionId();
		String defId = null;
		// The definition id comes from the running parent instance, or from its history record
		// when the parent has finished. It stays null when neither is found.
		BpmInstPo inst = bpmInstRepository.get(superProcInstId);
		if(BeanUtils.isEmpty(inst)){
			BpmInstHisPo instHis = bpmInstHisRepository.get(superProcInstId);
			if(BeanUtils.isNotEmpty(instHis)){
				defId = instHis.getProcDefId();
			}
		}else{
			defId = inst.getProcDefId();
		}

		IBpmTask bpmTask = this.getByTaskId(procInstId, delegateTask.getId());
		// An init record for this node in the parent instance is reused. The sequence rows built
		// from the gateway record are pointed at it, and it is completed only when the given
		// status is complete.
		BpmExecPo bpmExec = bpmExecRepository.getFirstByInstNodeStatus(superProcInstId, nodeId, BpmExecPo.EXEC_STATUS_INIT);
		//父流程已存在该节点待执行的执行记录时，把本次的连线记录指向该执行记录
		if(!BeanUtils.isEmpty(bpmExec)){
			BpmExecPo bpmExecTmp = bpmExecRepository.construct(bpmTask,superBpmExec,"0");
			List<BpmExecSeqPo> execSeqList = bpmExecTmp.getExecSeqList();
			for (BpmExecSeqPo seqPo : execSeqList) {
				seqPo.setTargetExecId(bpmExec.getId());
				bpmExecSeqDao.create(seqPo);
			}

			if(BpmExecPo.EXEC_STATUS_COMPLETE.intValue() == status.intValue()){
				bpmExec.setEndTime(new Date());
				bpmExec.setExecStatus(status);
				bpmExecDao.update(bpmExec);
			}
		}else{
			// Otherwise a new parent-instance record is created with task and executor "0", marked
			// as a join and multi-task, and given the status passed in.
			bpmExec = bpmExecRepository.construct(bpmTask, superBpmExec, "0");

			bpmExec.setTaskId("0");//设置任务ID为0
			bpmExec.setExerId("0");
			bpmExec.setProcDefId(defId);
			bpmExec.setProcInstId(superProcInstId);
			bpmExec.setNodeId(nodeId);
			bpmExec.setNodeType(targetNodeType);
			bpmExec.setExecStatus(status);
			bpmExec.setIsGatewayMetjoin(Short.valueOf((short) 1));
			bpmExec.setIsMulitiTask(Short.valueOf((short) 1));
			create(bpmExec);
		}
		// 聚合汇聚网关
		ContextVariableUtil.INSTANCE.setVariable(superExecutionId, "parentExecId_", bpmExec.getId());
	}

	/**
	 * Inserts the record, then inserts each of its sequence rows with the target set to the
	 * record's id. The record is written first because the rows point to it.
	 */
	private void create(BpmExecPo po) {
		bpmExecDao.create(po);
		//将线的记录的目标ID设置为当前Id
		List<BpmExecSeqPo> seqList = po.getExecSeqList();
		for (BpmExecSeqPo seqPo : seqList) {
			seqPo.setTargetExecId(po.getId());
			bpmExecSeqDao.create(seqPo);
		}
	}

	/**
	 * 回退到指定节点执行流程 流
	 * @param instId
	 * @param currentNode
	 * @param currentToken
	 * @param handleMode
	 * @param destinationNode
	 * @param destinationToken
	 * @param userId
	 */
	public void pop(String instId, String currentNode, String currentToken, String handleMode, String destinationNode,String destinationToken, String userId) {

		if (StringUtil.isBlank(handleMode)) {
			handleMode = "direct";
		}
		BpmExecPo targetExec = this.bpmExecRepository.getFirstByInstNodeStatus(instId, destinationNode, BpmExecPo.EXEC_STATUS_COMPLETE);
		if (BeanUtils.isEmpty(targetExec)) {
			throw new RuntimeException("没有找到目标节点执行信息数据!");
		}

		if (!"direct".equals(handleMode)) {
			ActionCmd actionCmd = BpmnContextUtil.getActionCmd(instId);
			actionCmd.addTransitVars("isCancleNodeBehandTask", true);
			actionCmd.addTransitVars("targetNodeId", targetExec.getNodeId());
		}
	}

	/**
	 * 撤销
	 * @param delegateTask
	 * @param instId
	 * @param currentNode
	 * @param currentToken
	 * @param handleMode
	 * @param destinationNode
	 * @param destinationToken
	 * @param userId
	 */
	public void popForRevoke(BpmDelegateTask delegateTask,String instId, String currentNode, String currentToken, String handleMode, String destinationNode,String destinationToken, String userId) {

		if (StringUtil.isBlank(handleMode)) {
			handleMode = "normal";
		}
		BpmExecPo targetExec = this.bpmExecRepository.getFirstByInstNodeStatus(instId, destinationNode, BpmExecPo.EXEC_STATUS_COMPLETE);
		if (BeanUtils.isEmpty(targetExec)) {
			targetExec = this.bpmExecRepository.getFirstByInstNodeStatus(instId, destinationNode, BpmExecPo.EXEC_STATUS_REJECT);
		}
		if (BeanUtils.isEmpty(targetExec)) {
			targetExec = this.bpmExecRepository.getFirstByInstNodeStatus(instId, destinationNode, BpmExecPo.EXEC_STATUS_REJECT_PREVIOUS);
		}
		if (BeanUtils.isEmpty(targetExec)) {
			targetExec = this.bpmExecRepository.getFirstByInstNodeStatus(instId, destinationNode, BpmExecPo.EXEC_STATUS_REJECT_STARTER);
		}
		if (BeanUtils.isEmpty(targetExec)) {
			throw new RuntimeException("没有找到目标节点执行信息数据!");
		}

		if (!"direct".equals(handleMode)) {
			ActionCmd actionCmd = BpmnContextUtil.getActionCmd(instId);
			actionCmd.addTransitVars("isCancleNodeBehandTask", true);
			actionCmd.addTransitVars("targetNodeId", targetExec.getNodeId());
			ContextVariableUtil.INSTANCE.setVariable(delegateTask.getExecutionId(), "handModeNormalRevoke", "true");
		}
	}

	/**
	 * 跳转到开始节点流程 流
	 * @param instId
	 * @param currentNode
	 * @param handleMode
	 * @param userId
	 */
	public void popToStart(String instId, String currentNode,String handleMode, String userId) {
		BpmExecPo targetExec = this.bpmExecRepository.getInit(instId);

		if (StringUtil.isEmpty(handleMode)) {
			handleMode = "direct";
		}
		if (!"direct".equals(handleMode)) {
			ActionCmd actionCmd = BpmnContextUtil.getActionCmd(instId);
			actionCmd.addTransitVars("isCancleNodeBehandTask", true);
			actionCmd.addTransitVars("targetNodeId", targetExec.getNodeId());
			actionCmd.addTransitVars("handModeNormalRejectStart", true);
		}
	}

	/**
	 * Deletes by id the records the repository returns for the node with the flag true. An empty
	 * result skips the DAO call.
	 */
	public void removeBpmExec(String procInstId, String targetNodeId) {
		List<String> execIds = this.bpmExecRepository.findBehandExecIds(procInstId, targetNodeId, true);
		if (BeanUtils.isEmpty(execIds)) {
			return;
		}
		this.bpmExecDao.removeByIds(execIds);
	}


	private IBpmTask getByTaskId(String instId, String taskId) {
		IBpmTask bpmTask = null;
		// Returns the task whose id equals taskId, or null when no task of the instance matches.
		Set<IBpmTask> taskSet = BpmnContextUtil.getByInstId(instId);
		if (BeanUtils.isEmpty(taskSet)) {
			return null;
		}

		for (Iterator<IBpmTask> it = taskSet.iterator(); it.hasNext();) {
			bpmTask = it.next();
			if (bpmTask.getTaskId().equals(taskId)) {
				return bpmTask;
			}
		}
		return null;
	}

	/**
	 * 取消待执行的执行信息
	 * @param instId
	 * @param nodeId
	 * @param execStatusCancel
	 */
	public void cancelExec(String instId, String nodeId, Short execStatusCancel) {
		bpmExecDao.cancelExec(instId, nodeId,execStatusCancel);
	}

}
