/*
 * Static helpers that read a process instance's recorded executions and its definition graph to
 * find gateways around a node, to list node definitions along executed paths, and to adjust
 * execution and task records after a reject inside multiple instances. Each method fetches the
 * repositories, DAOs and definition reader it needs through AppUtil.getBean at call time, so no
 * state is kept between calls. getInComeGateway first asks the ActionCmd bound to the current or
 * parent process instance, turning event models held in its transit variables into a gateway node,
 * and only then falls back to the static definition graph. hasAndOrGateway walks execution links
 * first and execution sequence records second. getHistoryListByBetweenNode intersects a forward
 * walk from one node with a backward walk from another.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.domain.ActExecution;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionDao;
import com.lc.ibps.bpmn.persistence.dao.ActTaskDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.ActExecutionRepository;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmExecSeqRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.impl.entity.GatewayMetJoinEventModel;
import org.activiti.engine.impl.entity.GatewayUnmetJoinEventModel;
import org.activiti.engine.impl.entity.SubProcessStartOrEndEventModel;
import org.slf4j.LoggerFactory;

/**
 * 流程执行的工具类
 */
public class BpmExecUtil {
	
	/**
	 * 	获取进入当前节点的网关
	 * @param defId
	 * @param nodeId
	 * @param parentExec
	 * @return
	 */
	public static IBpmNodeDefine getInComeGateway(String defId,String nodeId,BpmExecPo parentExec){
		// The definition reader serves both the command-based lookup and the static fallback
		// below.
		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		if(parentExec!=null){
			// The command bound to the parent execution's own process instance is asked first; a
			// non-empty node built from its transit variables is returned at once.
			ActionCmd cmd = BpmnContextUtil.getActionCmd(parentExec.getProcInstId());
			IBpmNodeDefine nodeDefine = null;
			if(BeanUtils.isNotEmpty(cmd)){
				nodeDefine = getIncoming(parentExec, bpmDefineReader, cmd);
				if(BeanUtils.isNotEmpty(nodeDefine)){
					return nodeDefine;
				}
			}
			// Second attempt with the command bound to the parent process instance id; if this
			// also gives nothing, the static definition graph is used.
			cmd = BpmnContextUtil.getActionCmd(parentExec.getParentProcInstId());
			if(BeanUtils.isNotEmpty(cmd)){
				nodeDefine = getIncoming(parentExec, bpmDefineReader, cmd);
				if(BeanUtils.isNotEmpty(nodeDefine)){
					return nodeDefine;
				}		
			}
		}
		IBpmNodeDefine gateway = null;
		// The node's result is not checked before getIncomeNodeList is called, so defId and nodeId
		// must name an existing node.
		IBpmNodeDefine bpmNodeDef = bpmDefineReader.getNode(defId, nodeId);
		List<IBpmNodeDefine> inComeList = bpmNodeDef.getIncomeNodeList();
		// Without a parent execution there is no node to match against, so the method returns
		// null.
		if(parentExec!=null){
			String parentNodeId = parentExec.getNodeId();
			for (IBpmNodeDefine node : inComeList) {
				NodeType nodeType = node.getType();
				// Only exclusive, parallel and inclusive gateways are considered; the first one
				// whose own incoming nodes contain the parent's node wins. Example: a flow A -> G
				// -> nodeId with the parent execution at A returns G.
				if(nodeType.equals(NodeType.EXCLUSIVEGATEWAY)||nodeType.equals(NodeType.PARALLELGATEWAY)||nodeType.equals(NodeType.INCLUSIVEGATEWAY)){
					List<IBpmNodeDefine> inList = node.getIncomeNodeList();
					for (IBpmNodeDefine theNode : inList) {
						if(theNode.getNodeId().equals(parentNodeId)){
							gateway = node;
							return gateway;
						}
					}
				}
			}
		}
		 
		return gateway;
	}

	/**
	 * Builds a gateway node from event models carried in the command's transit variables, or
	 * returns null when none of the handled events applies. Each branch loads the instance's
	 * definition id, takes the definition node named by the model, and sets on the result of
	 * cloneBean an id of nodeType + "-" + nodeId, a name with a start or end gateway suffix, and
	 * the type resolved from nodeType.
	 */
	private static IBpmNodeDefine getIncoming(BpmExecPo parentExec, IBpmDefineReader bpmDefineReader, ActionCmd cmd) {
		String currentEventType = null;
		if(cmd.getTransitVars("CurrentEventType")!=null){
			currentEventType = cmd.getTransitVars("CurrentEventType").toString();
		}
		String isSubProcessMultiStartOrEndEvent =null;
		if(cmd.getTransitVars("SubProcessMultiStartOrEndEvent")!=null){
			isSubProcessMultiStartOrEndEvent = cmd.getTransitVars("SubProcessMultiStartOrEndEvent").toString();
		}
		// Both variables are logged at debug level to trace which branch is taken.
		LoggerFactory.getLogger(BpmExecUtil.class).debug("currentEventType=>{}, isSubProcessMultiStartOrEndEvent=>{}", currentEventType, isSubProcessMultiStartOrEndEvent);	
		
		String instId = null,defId = null;
		BpmInstRepository bpmInstRepository = null;
		// Any non-null SubProcessMultiStartOrEndEvent value takes this branch and wins over
		// CurrentEventType; the value itself is not compared.
		if(isSubProcessMultiStartOrEndEvent!=null){
			instId = cmd.getInstId();
			bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
			BpmInstPo instPo = bpmInstRepository.get(instId);
			// A missing process instance is an error here rather than a null result, since the
			// definition id comes from the instance.
			if(BeanUtils.isEmpty(instPo)){
				throw new BaseException("流程实例不存在！instId => " + instId);
			}
			defId = instPo.getProcDefId();
			
			SubProcessStartOrEndEventModel model = (SubProcessStartOrEndEventModel) cmd.getTransitVars("SubProcessMultiStartOrEndEventModel");
			String nodeType = model.getNodeType();
			IBpmNodeDefine tmpBpmNodeDef = bpmDefineReader.getNode(defId, model.getNodeId());
			IBpmNodeDefine bpmNodeDef = (IBpmNodeDefine) BeanUtils.cloneBean(tmpBpmNodeDef);
			// Example: model node type "T" and node "N" give the id "T-N", so the built node does
			// not share its id with the definition node "N".
			bpmNodeDef.setNodeId(nodeType+"-"+model.getNodeId());
			String name = bpmNodeDef.getName();
			// A node type containing "Start" gets the start gateway suffix; every other type gets
			// the end gateway suffix.
			name += nodeType.contains("Start")? "开始网关" :"结束网关";
			bpmNodeDef.setName(name);
			bpmNodeDef.setType(NodeType.get(nodeType));
			return bpmNodeDef;
		}	else if(currentEventType!=null&&currentEventType.equals("SubProcessStartOrEndEvent")){			
			 // Same building steps as the branch above, but the model is read from the
			 // SubProcessStartOrEndEventModel variable.
			 SubProcessStartOrEndEventModel model= (SubProcessStartOrEndEventModel) cmd.getTransitVars("SubProcessStartOrEndEventModel");
			String nodeType = model.getNodeType();
			instId = cmd.getInstId();
			bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
			BpmInstPo instPo = bpmInstRepository.get(instId);
			if(BeanUtils.isEmpty(instPo)){
				throw new BaseException("流程实例不存在！instId => " + instId);
			}
			defId = instPo.getProcDefId();
			IBpmNodeDefine tmpBpmNodeDef = bpmDefineReader.getNode(defId, model.getNodeId());
			IBpmNodeDefine bpmNodeDef = (IBpmNodeDefine) BeanUtils.cloneBean(tmpBpmNodeDef);
			bpmNodeDef.setNodeId(nodeType+"-"+model.getNodeId());
			String name = bpmNodeDef.getName();
			name += nodeType.contains("Start")? "开始网关" :"结束网关";
			bpmNodeDef.setName(name);
			bpmNodeDef.setType(NodeType.get(nodeType));
			return bpmNodeDef;
		} else if(currentEventType!=null&&currentEventType.equals("GatewayUnmetJoinEvent")){
			GatewayUnmetJoinEventModel model = (GatewayUnmetJoinEventModel) cmd.getTransitVars("GatewayUnmetJoinEventModel");
			// For the unmet join event only the "ParallelMultiInstanceEnd" flag builds a node;
			// other flags fall through to the null return.
			if(model.getFlag()!=null&&model.getFlag().equals("ParallelMultiInstanceEnd")){
				String nodeType = model.getNodeType();
				String gnodeId =model.getNodeId();
				instId = cmd.getInstId();
				bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
				BpmInstPo instPo = bpmInstRepository.get(instId);
				if(BeanUtils.isEmpty(instPo)){
					throw new BaseException("流程实例不存在！instId => " + instId);
				}
				defId = instPo.getProcDefId();
				IBpmNodeDefine tmpBpmNodeDef = bpmDefineReader.getNode(defId, gnodeId);
				IBpmNodeDefine bpmNodeDef = (IBpmNodeDefine) BeanUtils.cloneBean(tmpBpmNodeDef);
				bpmNodeDef.setNodeId(nodeType+"-"+gnodeId);
				String name = bpmNodeDef.getName();
				// Join events always get the end gateway suffix, whatever the node type.
				name += "结束网关";
				bpmNodeDef.setName(name);
				bpmNodeDef.setType(NodeType.get(nodeType));
				return bpmNodeDef;
			}			 
		} else if(currentEventType!=null&&currentEventType.equals("GatewayMetJoinEvent")){
			GatewayMetJoinEventModel model = (GatewayMetJoinEventModel) cmd.getTransitVars("GatewayMetJoinEventModel");
			// The met join event follows the same rule: only the "ParallelMultiInstanceEnd" flag
			// yields a node.
			if(model.getFlag()!=null&&model.getFlag().equals("ParallelMultiInstanceEnd")){
				String nodeType = model.getNodeType();
				String gnodeId =model.getNodeId();
				instId = cmd.getInstId();
				bpmInstRepository = AppUtil.getBean(BpmInstRepository.class);
				BpmInstPo instPo = bpmInstRepository.get(instId);
				if(BeanUtils.isEmpty(instPo)){
					throw new BaseException("流程实例不存在！instId => " + instId);
				}
				defId = instPo.getProcDefId();
				IBpmNodeDefine tmpBpmNodeDef = bpmDefineReader.getNode(defId, gnodeId);
				IBpmNodeDefine bpmNodeDef = (IBpmNodeDefine) BeanUtils.cloneBean(tmpBpmNodeDef);
				bpmNodeDef.setNodeId(nodeType+"-"+gnodeId);
				String name = bpmNodeDef.getName();
				name += "结束网关";
				bpmNodeDef.setName(name);
				bpmNodeDef.setType(NodeType.get(nodeType));
				return bpmNodeDef;
			}
		}
		// Null tells getInComeGateway to try the next command or the definition graph.
		return null;
	}

	
	/**
	 * 判断父节点或子节点是否为网关
	 * @param bpmProcInstId
	 * @param nodeId
	 * @param direction
	 * @return
	 */
	public static boolean hasAndOrGateway(String bpmProcInstId,String nodeId, String direction){
		// Only the first completed execution of the node in this instance is examined; if none
		// exists the answer is false.
		boolean result=false;
		
		BpmExecRepository bpmExecRepository=AppUtil.getBean(BpmExecRepository.class);
		
		BpmExecPo bpmExec = bpmExecRepository.getFirstByInstNodeStatus(bpmProcInstId, nodeId, BpmExecPo.EXEC_STATUS_COMPLETE);
		
		if(BeanUtils.isEmpty(bpmExec)){
			return result;
		}

		boolean isContinue = false;
		
		// "pre" looks upstream; any other non-null direction looks downstream.
		if(direction.equals("pre")){//判断前
			isContinue = parentIsGateway(bpmExec);
		}else{//判断后
			isContinue = behandIsGateway(bpmExec);
		}
		
		// A hit from the link-based walk is enough; otherwise the sequence records are walked,
		// which needs the definition id of the instance.
		if(isContinue) return true;
		
		BpmInstRepository bpmInstRepository=AppUtil.getBean(BpmInstRepository.class);
	
		IBpmProcInst  instance =bpmInstRepository.get(bpmProcInstId);
		String defId = instance.getProcDefId();
		
		IBpmNodeDefine bpmNodeDef = null;
		if( "pre".equals(direction)){
			bpmNodeDef = getPreParallelBpmNodeDef(bpmExec,defId);
		}else{
			bpmNodeDef = getAfterParallelBpmNodeDef(bpmExec,defId);
		}
		// A gateway definition found through the sequence records counts as true.
		if(bpmNodeDef!=null){
			return true;
		}
		
		return result;
	}

	/**
	 * Depth-first upstream search over source executions, each reloaded from the repository and
	 * skipped if missing. Parallel, inclusive, sub start, sub end and sub multi-start gateways
	 * count; exclusive gateways do not.
	 */
	private static boolean parentIsGateway(BpmExecPo bpmExec) {
		if(BeanUtils.isEmpty(bpmExec)){
			return false;
		}
		
		boolean isGateway = false;
		
		List<BpmExecPo> srcExecList = bpmExec.getSrcExecList();
		if(BeanUtils.isEmpty(bpmExec.getSrcExecList())) 
			return false;
		
		BpmExecRepository bpmExecRepository=AppUtil.getBean(BpmExecRepository.class);
		for(BpmExecPo po:srcExecList){
			bpmExec = bpmExecRepository.get(po.getId());
			if(BeanUtils.isEmpty(bpmExec)) continue;
			
			String nodeType = bpmExec.getNodeType();
			if(NodeType.PARALLELGATEWAY.getKey().equals(nodeType) || NodeType.INCLUSIVEGATEWAY.getKey().equals(nodeType) || 
					NodeType.SUBSTARTGATEWAY.getKey().equals(nodeType) || NodeType.SUBENDGATEWAY.getKey().equals(nodeType) || 
					NodeType.SUBMULTISTARTGATEWAY.getKey().equals(nodeType)){
			    return true;
			}
			// Recursion continues through non-gateway sources, so a gateway any number of steps
			// upstream is found.
			isGateway = parentIsGateway(bpmExec);
			if(isGateway) return true;
		}
		return false;
	}
	
	
	/**
	 * Depth-first downstream search over executions whose parent id is this execution's id, using
	 * the same five gateway types as parentIsGateway; children are used as returned by findByPId
	 * without reloading.
	 */
	private static boolean behandIsGateway(BpmExecPo bpmExec) {
		if(BeanUtils.isEmpty(bpmExec)){
			return false;
		}
		
		BpmExecRepository bpmExecRepository=AppUtil.getBean(BpmExecRepository.class);

		List<BpmExecPo> execList = bpmExecRepository.findByPId(bpmExec.getId());
		if(BeanUtils.isEmpty(execList)) return false; 
				
		for(BpmExecPo po:execList){
			String nodeType = po.getNodeType();
			if(NodeType.PARALLELGATEWAY.getKey().equals(nodeType) || NodeType.INCLUSIVEGATEWAY.getKey().equals(nodeType) || 
					NodeType.SUBSTARTGATEWAY.getKey().equals(nodeType) || NodeType.SUBENDGATEWAY.getKey().equals(nodeType) ||
					NodeType.SUBMULTISTARTGATEWAY.getKey().equals(nodeType)){
			    return true;
			}
			boolean isGateway = behandIsGateway(po);
			if(isGateway) return true;
		}
		return false;
	}

	/**
	 * 获取网关并行前对应的BpmNodeDefine对象
	 * @param exec		执行流对象
	 * @return
	 */
	private static IBpmNodeDefine getPreParallelBpmNodeDef(BpmExecPo exec,String defId){
		// Walks sequence records whose target is this execution, loads each source execution and
		// returns the definition of the first gateway met, recursing upstream through non-gateway
		// sources depth-first.
		if(exec==null){
			return null;
		}
		IBpmNodeDefine bpmNodeDef = null;
		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		
		BpmExecSeqRepository bpmExecSeqRepository=AppUtil.getBean(BpmExecSeqRepository.class);
		BpmExecRepository bpmExecRepository=AppUtil.getBean(BpmExecRepository.class);
		
		List<BpmExecSeqPo> seqs = bpmExecSeqRepository.findByTargetExecId(exec.getId());
		BpmExecPo execPo = null;
		String nodeType = null;
		for (BpmExecSeqPo seq : seqs) {
			execPo = bpmExecRepository.get(seq.getSrcProcExecId());
			if(BeanUtils.isEmpty(execPo)) continue;
			
			nodeType = execPo.getNodeType();
			// nodeType is compared with equals on the loaded value, so a source execution must
			// carry a node type.
			if(nodeType.equals(NodeType.PARALLELGATEWAY.getKey()) || nodeType.equals(NodeType.INCLUSIVEGATEWAY.getKey()) 
					|| nodeType.equals(NodeType.SUBSTARTGATEWAY.getKey()) || nodeType.equals(NodeType.SUBENDGATEWAY.getKey()) || 
					nodeType.equals(NodeType.SUBMULTISTARTGATEWAY.getKey())){
				
				bpmNodeDef = bpmDefineReader.getNode(defId, execPo.getNodeId());
				return bpmNodeDef;
			}
			
			// 递归调用
			bpmNodeDef = getPreParallelBpmNodeDef(execPo,defId);
			// The first non-null result from a branch stops the loop; other branches are not
			// searched.
			if(bpmNodeDef!=null) break;
		}
		return bpmNodeDef;
	}
	
	/**
	 * 获取网关并行后对应的BpmNodeDefine对象
	 * @param exec		执行流对象
	 * @return
	 */
	private static IBpmNodeDefine getAfterParallelBpmNodeDef(BpmExecPo exec,String defId){
		// Downstream mirror of getPreParallelBpmNodeDef, following sequence records whose source
		// is this execution to their target executions.
		if(exec==null){
			return null;
		}
		IBpmNodeDefine bpmNodeDef = null;
		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		
		BpmExecSeqRepository bpmExecSeqRepository=AppUtil.getBean(BpmExecSeqRepository.class);
		BpmExecRepository bpmExecRepository=AppUtil.getBean(BpmExecRepository.class);
		
		List<BpmExecSeqPo> seqs = bpmExecSeqRepository.findBySrcProcExecId(exec.getId());
		BpmExecPo execPo = null;
		String nodeType = null;
		for (BpmExecSeqPo seq : seqs) {
			execPo = bpmExecRepository.get(seq.getTargetExecId());
			if(BeanUtils.isEmpty(execPo)) continue;
			
			nodeType = execPo.getNodeType();
			if(nodeType.equals(NodeType.PARALLELGATEWAY.getKey()) || nodeType.equals(NodeType.INCLUSIVEGATEWAY.getKey()) || 
					nodeType.equals(NodeType.SUBSTARTGATEWAY.getKey()) || nodeType.equals(NodeType.SUBENDGATEWAY.getKey())|| nodeType.equals(NodeType.SUBMULTISTARTGATEWAY.getKey())){
				
				bpmNodeDef = bpmDefineReader.getNode(defId, execPo.getNodeId());
				return bpmNodeDef;
			}
			
			// 递归调用
			bpmNodeDef = getAfterParallelBpmNodeDef(execPo,defId);
			if(bpmNodeDef!=null) break;
		}
		return bpmNodeDef;
	}

	/**
	 * Shortcut for the overload below with isReject set to false.
	 */
	public static List<IBpmNodeDefine> getHistoryListBpmNodeDefine(BpmExecPo currBpmExec,String bpmProcDefId,String nodeId,String direction){
		return getHistoryListBpmNodeDefine(false,currBpmExec,bpmProcDefId,nodeId,direction);
	}
	
	/**
	 * Collects node definitions starting at nodeId and recursing upstream ("pre") or downstream
	 * (any other direction). A node is added only if the instance has at least one completed
	 * execution for it; results of each branch are appended in order, so one definition can appear
	 * more than once.
	 */
	public static List<IBpmNodeDefine> getHistoryListBpmNodeDefine(boolean isReject, BpmExecPo currBpmExec,String bpmProcDefId,String nodeId,String direction){
		List<IBpmNodeDefine> resultList = new ArrayList<>();
		if(BeanUtils.isEmpty(currBpmExec)){
			return resultList;
		}
		IBpmDefineReader bpmDefineReader=AppUtil.getBean(IBpmDefineReader.class);
		IBpmNodeDefine bpmNodeDef = bpmDefineReader.getNode(bpmProcDefId, nodeId);
		BpmExecRepository bpmExecRepository=AppUtil.getBean(BpmExecRepository.class);
		// Completed executions are looked up per instance and node, not per execution, so any
		// completed run of the node qualifies it.
		List<BpmExecPo> execCompletes = bpmExecRepository.findByInstNodeStatus(currBpmExec.getProcInstId(), nodeId,BpmExecPo.EXEC_STATUS_COMPLETE);
		
		if(bpmNodeDef!=null && !resultList.contains(bpmNodeDef) && BeanUtils.isNotEmpty(execCompletes)){
			resultList.add(bpmNodeDef);
		}
			
		List<IBpmNodeDefine> resultListTmp = null;
		
		BpmExecPo tmpBpmExec = null;
		List<BpmExecPo> execList = null;
		if("pre".equals(direction)){//前
			execList = currBpmExec.getSrcExecList();
			if(BeanUtils.isEmpty(execList)) return resultList;
			
			for(BpmExecPo po:execList){
				// Source executions are reloaded so the recursion sees their full stored state,
				// including their own source list.
				tmpBpmExec = bpmExecRepository.get(po.getId());
				if(BeanUtils.isEmpty(tmpBpmExec)) continue;
				
				resultListTmp = getHistoryListBpmNodeDefine(tmpBpmExec, bpmProcDefId, tmpBpmExec.getNodeId(), direction);
				
				if(BeanUtils.isNotEmpty(resultListTmp)) resultList.addAll(resultListTmp);
			}
			
			return resultList;
		}
		
		//后
		execList = bpmExecRepository.findByPId(currBpmExec.getId());
		if(BeanUtils.isEmpty(execList)) return resultList;
		
		for(BpmExecPo subBpmExec:execList){
			if(BeanUtils.isEmpty(subBpmExec)) continue;
			
			resultListTmp = getHistoryListBpmNodeDefine(subBpmExec,bpmProcDefId,subBpmExec.getNodeId(),direction);
			
			if(BeanUtils.isNotEmpty(resultListTmp)) resultList.addAll(resultListTmp);
		}
		
		return resultList;
	}
	
	
	
	/**
	 * 历史执行是否存在多实例网关节点
	 * @param currBpmExec
	 * @param bpmProcDefId
	 * @param startNodeId
	 * @param endNodeId
	 * @return
	 */
	public static boolean hasMultiGatewayByBetweenNode(BpmExecPo currBpmExec,String bpmProcDefId,String startNodeId,String endNodeId){
		// True when the path between the two nodes contains a sub multi-start or sub end gateway;
		// other gateway types do not count.
		List<IBpmNodeDefine> list = getHistoryListByBetweenNode(currBpmExec,bpmProcDefId,startNodeId,endNodeId);
		for (IBpmNodeDefine bpmNodeDef : list) {
			String nodeType = bpmNodeDef.getType().getKey();
			if(nodeType.equals(NodeType.SUBMULTISTARTGATEWAY.getKey()) || nodeType.equals(NodeType.SUBENDGATEWAY.getKey())){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 获取执行流中开始节点与结束节点之间的节点定义
	 * @param currBpmExec
	 * @param bpmProcDefId
	 * @param startNodeId
	 * @param endNodeId
	 * @return
	 */
	public static List<IBpmNodeDefine> getHistoryListByBetweenNode(BpmExecPo currBpmExec,String bpmProcDefId,String startNodeId,String endNodeId){
		// Keeps the nodes reached both forward from startNodeId and backward from endNodeId,
		// matched by node id.
		List<IBpmNodeDefine> list = new ArrayList<>();
		List<IBpmNodeDefine> listStartNodeIdAfter = getHistoryListBpmNodeDefine(currBpmExec,bpmProcDefId,startNodeId,"after");
		List<IBpmNodeDefine> listEndNodeIdPre = getHistoryListBpmNodeDefine(currBpmExec,bpmProcDefId,endNodeId,"pre");
		for (IBpmNodeDefine startAfter : listStartNodeIdAfter) {
			for (IBpmNodeDefine endPre : listEndNodeIdPre) {
				if(startAfter.getNodeId().equals(endPre.getNodeId())){
					// A node listed twice on one side and once on the other is added twice, once
					// for each matching pair.
					list.add(startAfter);
				}
			}
		}
		return list;
	}
	

	/**
	 * Adjusts task and execution records after a reject from the given execution, then points the
	 * execution whose id equals the process instance id at the rejected node; it returns true on
	 * every path that does not throw.
	 */
	public static boolean multipleInstancesRejectAdjust(String rejectAfterExecutionId){
	
		ActExecutionRepository actExecutionRepository = AppUtil.getBean(ActExecutionRepository.class);

		ActExecutionPo currentExecution = actExecutionRepository.get(rejectAfterExecutionId);
	
		
		// The activity id and process instance id are read before the adjustments so they do not
		// depend on what the DAO calls change.
		String nodeId = currentExecution.getActId();		
		
		String actProcInstanceId =  currentExecution.getProcInstId();
		
		BpmTaskDao bpmTaskDao = AppUtil.getBean(BpmTaskDao.class);
		// Task records are adjusted by execution id first, then engine task records, then engine
		// executions by process instance id.
		bpmTaskDao.multipleInstancesRejectAdjust(rejectAfterExecutionId);

		
		ActTaskDao actTaskDao = AppUtil.getBean(ActTaskDao.class);
		actTaskDao.multipleInstancesRejectAdjust(rejectAfterExecutionId);
		
		ActExecutionDao actExecutionDao = AppUtil.getBean(ActExecutionDao.class);
		actExecutionDao.multipleInstancesRejectAdjust(actProcInstanceId);		
		
		// The execution whose id is the process instance id is reloaded after the adjustments and
		// set to the saved activity id.
		currentExecution = actExecutionRepository.get(actProcInstanceId);
		currentExecution.setActId(nodeId);

		ActExecution actExecutionDomain = actExecutionRepository.newInstance(currentExecution);
		// The change is written back through the execution domain object's update.
		actExecutionDomain.update();
				
		return true;
	}
	
	

}
