package com.lc.ibps.bpmn.utils;

import cn.hutool.core.lang.Assert;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.event.NoExecutorEvent;
import com.lc.ibps.bpmn.api.event.NoExecutorModel;
import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.form.FormCategory;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.model.task.SkipRes;
import com.lc.ibps.bpmn.api.service.BpmDefineService;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.api.service.BpmTaskActionService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.domain.BpmOperLog;
import com.lc.ibps.bpmn.domain.BpmTaskPendding;
import com.lc.ibps.bpmn.model.define.BpmProcDefine;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmBusRelPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmOperLogRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.api.IBoDefService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.slf4j.LoggerFactory;

/**
 * 一些流程的工具方法集合。
 *
 */
public class BpmUtil {
	/**
	 * 设置任务跳过。
	 * @param bpmTask
	 * @param userId
	 */
	public static void setTaskSkip(IBpmTask bpmTask, String userId) {
		//已经判断过是否跳过的就不再判断了
		if(bpmTask.getSkipResult().isHasGetSkip()){
			return ;
		}
		
		// The new result is marked as evaluated before any early return below. A later call for
		// the same task stops at the check above, even when no skip applied.
		SkipRes skipResult = new SkipRes();
		skipResult.setHasGetSkip(true);
		bpmTask.setSkipResult(skipResult);
		
		ActionCmd cmd =BpmnContextUtil.getActionCmd(bpmTask.getProcInstId());
		//若command为null
		if(BeanUtils.isEmpty(cmd)){
			throw new BaseException("Bpm command is null for instance ["+bpmTask.getProcInstId()+"].");
		}
		
		IBpmProcDefine<IBpmProcExtendDefine> procDef=getProcDefineByDefId(bpmTask.getProcDefId());
		
		BpmDefineAttributes extProperties=procDef.getBpmProcExtendDefine().getExtendAttributes();
		if(BeanUtils.isEmpty(extProperties)){
			return ;
		}
		//第一个节点不审批
		boolean skipFirstNode=extProperties.isSkipFirstNode();
		String nodeId=bpmTask.getNodeId();
		
		// When the action started the process and the first node is set to skip, the task is
		// skipped whatever its identities are.
		if(cmd instanceof ProcInstCmd && skipFirstNode){
			skipResult.setSkipTask(true);
			skipResult.setSkipType(SkipRes.SKIP_FIRST);
			addVariable(cmd);
			return;
		}
		
		// Explicitly assigned identities replace the node's computed identities for both skip
		// checks below.
		List<BpmIdentity> identityList =bpmTask.getIdentityList();
		if(BeanUtils.isNotEmpty(bpmTask.getAssignIdentityList())){//存在指定人员
			identityList =bpmTask.getAssignIdentityList();
		}
		
		//上一节点人员与下一节点人员相同时自动跳过
		boolean skipSameUser =extProperties.isSkipSameUser();
		boolean isSignTask=isSignTask(bpmTask.getProcDefId(),nodeId);
		
		if(skipSameUser){
			// Same-user skip needs exactly one identity, a non-start action and a node that is not
			// a sign task. The identity id must equal userId.
			if(identityList!=null  && identityList.size()==1 
			   && !(cmd instanceof ProcInstCmd) && !isSignTask){
			    BpmIdentity identity=identityList.get(0);
			    if(identity.getId().equals(userId)){
					if(cmd instanceof TaskFinishCmd){
						skipResult.setSkipActionType(((TaskFinishCmd)cmd).getActionName());
					}
					skipResult.setSkipTask(true);
					skipResult.setSkipType(SkipRes.SKIP_SAME_USER);
					addVariable(cmd);
					return ;
				}
			}
		}
		// isSkipExecutorEmpty asserts on this value, so the command must carry a non-null
		// "processInstance" transit variable.
		IBpmProcInst instance = (IBpmProcInst) cmd.getTransitVars("processInstance");
		//获取节点跳过规则
		boolean skipExecutorEmpty=isSkipExecutorEmpty(instance,nodeId);
		//执行人为空时自动跳过
		if( skipExecutorEmpty
			&&	BeanUtils.isEmpty(identityList)){
			if(cmd instanceof TaskFinishCmd){
				skipResult.setSkipActionType(((TaskFinishCmd)cmd).getActionName());
			}
			skipResult.setSkipTask(true);
			skipResult.setSkipType(SkipRes.SKIP_EMPTY_USER);
			addVariable(cmd);
			return ;
		}
	}
	
	/**
	 * Flags the command as a skip and stores it back in the context. finishTask reads both the
	 * command and the flag from there.
	 */
	private static void addVariable(ActionCmd cmd){
		cmd.addVariable("is_skip_task_", "true");
		BpmnContextUtil.setActionCmd(cmd);
	}
	
	
	/**
	 * 执行跳过任务。
	 * @param instId
	 * @param curUser
	 */
	public static void executeSkipTask(String instId,String curUser){
		// The set is read before the context entry is cleared. Reversing the two calls would read
		// after the clear.
		Set<IBpmTask> set =BpmnContextUtil.getByInstId(instId);
		BpmnContextUtil.clearTaskByInstId(instId);
		if(BeanUtils.isEmpty(set)) return;
		
		IBpmDefineReader bpmDefineReader=AppUtil.getBean(IBpmDefineReader.class);
		IBpmNodeDefine node=null;
		NodeType nodeType =null;
		for(Iterator<IBpmTask> it =set.iterator();it.hasNext();){
			IBpmTask task=it.next();
			if(task==null) continue;
			
			node =bpmDefineReader.getNode(task.getProcDefId(), task.getNodeId());
			if(BeanUtils.isEmpty(node)) continue;
			nodeType = node.getType();
			//网关节点不做跳过处理
			if(NodeType.EXCLUSIVEGATEWAY.equals(nodeType)
					|| NodeType.INCLUSIVEGATEWAY.equals(nodeType)
					|| NodeType.PARALLELGATEWAY.equals(nodeType)) {
				continue;
			}
			BpmUtil.setTaskSkip(task, curUser);
			if(task.getSkipResult().isSkipTask()){
				BpmUtil.finishTask(task,curUser);
			}
		}
	}
	/**
	 * 跳过节点
	 * @param bpmTask
	 * @param curUser
	 */
	public static void finishTask(IBpmTask bpmTask,String curUser){
		String instId=bpmTask.getProcInstId();
		String taskId=bpmTask.getId();
		SkipRes result=bpmTask.getSkipResult();
		ActionCmd actionCmd =BpmnContextUtil.getActionCmd(instId);
		String destination =actionCmd.getDestination();
		Map<String,List<BpmIdentity>> identityMap = actionCmd.getBpmIdentities();
		IbpsTaskFinishCmd cmd=new IbpsTaskFinishCmd();
		
		//boMap
		Map<String,DataObjectModel> boMap =actionCmd.getBoInstDataMap();
		// With one BO its data is used directly. With several, only an inner form picks data by
		// the process BO key. Other form types leave the business data unset.
		if(BeanUtils.isNotEmpty(boMap)){
			if(boMap.size()==1){
				DataObjectModel[] dataObjectModelArray = boMap.values().toArray(new DataObjectModel[1]);
				cmd.setBusData( dataObjectModelArray[0].getData());
			}else{
				//多个BO时，根据流程表单取对应的业务数据
				IBpmDefineReader bpmDefineReader=AppUtil.getBean(IBpmDefineReader.class);
				IBpmProcDefine<BpmProcExtendDefine> bpmProcessDef=bpmDefineReader.getBpmProcDefine(bpmTask.getProcDefId());
				BpmProcExtendDefine bpmProcExtendDefine=bpmProcessDef.getBpmProcExtendDefine();
				IExtForm globalForm=bpmProcExtendDefine.getGlobalForm();
				// Falls back to the nearest ancestor process that has a global form. The command
				// fails when none does.
				if(globalForm==null){
					globalForm = BpmUtil.getParentGlobalForm(instId);
				}
				if(globalForm==null){
					throw new BaseException("流程表单未配置！");
				}
				FormCategory formCategory=globalForm.getType();
				if(FormCategory.INNER.equals(formCategory)){
					ProcBoDefine boDef=bpmProcExtendDefine.getBoDefine();
					String busDataKey =boDef.getKey();
					// Assumes the map holds an entry for the process BO key. Without one, getData
					// is called on null.
					cmd.setBusData(boMap.get(busDataKey).getData());
				}
			}
		}
		
		cmd.setDataMode(actionCmd.getDataMode());
		
		cmd.addTransitVars("bo_inst_", boMap);
		// A skipped task is finished with an empty destination. A non-skipped one keeps the
		// caller's destination.
		if(!result.isSkipTask()){
			cmd.setDestination(destination);
		}else{
			cmd.setDestination("");
		}
		// This runs after the skip branch on purpose. When the original action started the
		// process, the caller's destination wins even for a skipped task.
		if(actionCmd instanceof ProcInstCmd){
			cmd.setDestination(destination);
		}
		cmd.setTaskId(taskId);
		cmd.setBpmIdentities(identityMap);
		cmd.setActionName(result.getSkipActionType());
		String  skipType =result.getSkipType();
		cmd.addTransitVars("skipType_", skipType);
		
		cmd.setCurUser(curUser);
		cmd.setCurUserName(actionCmd.getCurUserName());
		cmd.setSuperUser(actionCmd.isSuperUser());
		
		// Node users from sec_bpm_node_users_ take precedence over bpm_node_users_. Either one
		// replaces the identity map set above, so the order of these blocks matters.
		Object sec_bpm_node_users_=actionCmd.getTransitVars("sec_bpm_node_users_");
		if(BeanUtils.isNotEmpty(sec_bpm_node_users_)){
			cmd.addTransitVars("bpm_node_users_", sec_bpm_node_users_);
			cmd.setBpmIdentities((Map<String,List<BpmIdentity>>)sec_bpm_node_users_);
		}
		Object bpm_node_users_=actionCmd.getTransitVars("bpm_node_users_");
		if(BeanUtils.isEmpty(sec_bpm_node_users_) && BeanUtils.isNotEmpty(bpm_node_users_)){
			cmd.addTransitVars("bpm_node_users_", bpm_node_users_);
			cmd.setBpmIdentities((Map<String,List<BpmIdentity>>)bpm_node_users_);
		}
		
		cmd.addTransitVars("curUser", curUser);
		//标记跳过
		cmd.addVariable("is_skip_task_", String.valueOf(actionCmd.getVariables().get("is_skip_task_")));
		BpmTaskActionService bpmTaskActionService=AppUtil.getBean(BpmTaskActionService.class);
		bpmTaskActionService.finishTask(cmd);
	}
	
	
	/**
	 * 跳过节点.
	 * 
	 * @param bpmTask
	 * @param curUser
	 * @param step       方法调用#第几步骤(建议格式：方法调用.步骤号)
	 * @param stepId     方法调用#自定义ID
	 */
	public static void finishTask(IBpmTask bpmTask,String curUser, String step, String stepId){
		// Each call closes the previous timing segment and opens a new one labelled with the task
		// id, e.g. "finishTask.0." followed by the id.
		StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.0."+bpmTask.getId());
		String instId=bpmTask.getProcInstId();
		String taskId=bpmTask.getId();
		SkipRes result=bpmTask.getSkipResult();
		
		StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.getActionCmd."+bpmTask.getId());
		ActionCmd actionCmd =BpmnContextUtil.getActionCmd(instId);
		// The same steps as finishTask(IBpmTask, String), with timing segments between them. Keep
		// both methods in step when changing either.
		String destination =actionCmd.getDestination();
		StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.getBpmIdentities."+bpmTask.getId());
		Map<String,List<BpmIdentity>> identityMap = actionCmd.getBpmIdentities();
		StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.getBoInstDataMap."+bpmTask.getId());
		IbpsTaskFinishCmd cmd=new IbpsTaskFinishCmd();
		
		//boMap
		Map<String,DataObjectModel> boMap =actionCmd.getBoInstDataMap();
		if(BeanUtils.isNotEmpty(boMap)){
			if(boMap.size()==1){
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.setBusData."+bpmTask.getId());
				DataObjectModel[] dataObjectModelArray = boMap.values().toArray(new DataObjectModel[1]);
				cmd.setBusData(dataObjectModelArray[0].getData());
			}else{
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.getBpmProcDefine."+bpmTask.getId());
				//多个BO时，根据流程表单取对应的业务数据
				IBpmDefineReader bpmDefineReader=AppUtil.getBean(IBpmDefineReader.class);
				IBpmProcDefine<BpmProcExtendDefine> bpmProcessDef=bpmDefineReader.getBpmProcDefine(bpmTask.getProcDefId());
				BpmProcExtendDefine bpmProcExtendDefine=bpmProcessDef.getBpmProcExtendDefine();
				IExtForm globalForm=bpmProcExtendDefine.getGlobalForm();
				if(globalForm==null){
					StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.getParentGlobalForm."+bpmTask.getId());
					globalForm = BpmUtil.getParentGlobalForm(instId);
				}
				if(globalForm==null){
					throw new BaseException("流程表单未配置！");
				}
				FormCategory formCategory=globalForm.getType();
				if(FormCategory.INNER.equals(formCategory)){
					StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.setBusData."+bpmTask.getId());
					ProcBoDefine boDef=bpmProcExtendDefine.getBoDefine();
					String busDataKey =boDef.getKey();
					cmd.setBusData(boMap.get(busDataKey).getData());
				}
			}
		}
		
		cmd.setDataMode(actionCmd.getDataMode());
		StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.addTransitVars."+bpmTask.getId());
		cmd.addTransitVars("bo_inst_", boMap);
		// Same destination rule as the untimed overload: empty for skips, except when the original
		// action started the process.
		if(!result.isSkipTask()){
			cmd.setDestination(destination);
		}else{
			cmd.setDestination("");
		}
		if(actionCmd instanceof ProcInstCmd){
			cmd.setDestination(destination);
		}
		
		StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.getTransitVars."+bpmTask.getId());
		cmd.setTaskId(taskId);
		cmd.setBpmIdentities(identityMap);
		cmd.setActionName(result.getSkipActionType());
		String  skipType =result.getSkipType();
		cmd.addTransitVars("skipType_", skipType);
		
		cmd.setCurUser(curUser);
		cmd.setCurUserName(actionCmd.getCurUserName());
		cmd.setSuperUser(actionCmd.isSuperUser());
		
		// sec_bpm_node_users_ overrides bpm_node_users_, and both override the identity map set
		// above.
		Object sec_bpm_node_users_=actionCmd.getTransitVars("sec_bpm_node_users_");
		if(BeanUtils.isNotEmpty(sec_bpm_node_users_)){
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.setBpmIdentities.0."+bpmTask.getId());
			cmd.addTransitVars("bpm_node_users_", sec_bpm_node_users_);
			cmd.setBpmIdentities((Map<String,List<BpmIdentity>>)sec_bpm_node_users_);
		}
		
		Object bpm_node_users_=actionCmd.getTransitVars("bpm_node_users_");
		if(BeanUtils.isEmpty(sec_bpm_node_users_) && BeanUtils.isNotEmpty(bpm_node_users_)){
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.setBpmIdentities.1."+bpmTask.getId());
			cmd.addTransitVars("bpm_node_users_", bpm_node_users_);
			cmd.setBpmIdentities((Map<String,List<BpmIdentity>>)bpm_node_users_);
		}
		
		StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.addTransitVars.1."+bpmTask.getId());
		
		cmd.addTransitVars("curUser", curUser);
		//标记跳过
		cmd.addVariable("is_skip_task_", String.valueOf(actionCmd.getVariables().get("is_skip_task_")));
		
		StopWatchUtil.stopAndStartNewLocal(stepId, step, "finishTask.finishTask."+bpmTask.getId());
		BpmTaskActionService bpmTaskActionService=AppUtil.getBean(BpmTaskActionService.class);
		bpmTaskActionService.finishTask(cmd);
	}
	
	
	/**
	 * 获取父类的流程表单
	 * @param instId
	 * @return
	 */
	public static IExtForm getParentGlobalForm(String instId){
		BpmProcInstService bpmInstService=AppUtil.getBean(BpmProcInstService.class);
		IBpmDefineReader bpmDefineReader=AppUtil.getBean(IBpmDefineReader.class);
		
		IBpmProcInst instance = bpmInstService.getProcInst(instId);
		IBpmProcInst parentInstance = bpmInstService.getProcInst(instance.getParentInstId());
		if(parentInstance == null){
			return null; //没有父流程实例
		}
		IBpmProcDefine<BpmProcExtendDefine> parentBpmProcessDef=bpmDefineReader.getBpmProcDefine(parentInstance.getProcDefId());
		BpmProcExtendDefine parentBpmProcExtendDefine=parentBpmProcessDef.getBpmProcExtendDefine();
		IExtForm globalForm=parentBpmProcExtendDefine.getGlobalForm();
		// 递归获取
        if(globalForm == null){
        	globalForm = getParentGlobalForm(parentInstance.getId());
        }
		return globalForm;
	}

	/**
	 * 判断节点或流程设置上是否配置了执行人为空时跳过
	 * @param instance
	 * @param nodeId
	 * @return
	 */
	public static  boolean isSkipExecutorEmpty(IBpmProcInst instance,String nodeId){
		Assert.notNull(instance, "Bpm instance is required");
		boolean isSkip =false;
		Object[] aryObj=getDefProperties(instance, nodeId);
		if(BeanUtils.isEmpty(aryObj)){
			return isSkip;
		}
		NodeAttributes properties = (NodeAttributes) aryObj[0];
		BpmProcDefine procDef =(BpmProcDefine)aryObj[1];
		
		if(properties!=null){
			isSkip=properties.isSkipExecutorEmpty();
		}
		
		if(!isSkip){
			//如果节点上没有，则从流程设置上获取
			BpmProcExtendDefine procExt=procDef.getBpmProcExtendDefine();
			// A process with no extension of its own uses its parent process definition's
			// extension.
			if(BeanUtils.isEmpty(procExt)){
				procExt=(BpmProcExtendDefine)procDef.getParentBpmProcDefine().getBpmProcExtendDefine();
			}
			BpmDefineAttributes extProperties = procExt.getExtendAttributes();
			isSkip=extProperties.isSkipExecutorEmpty();
		}
		return isSkip;
	}

	/**
	 * 获取节点属性、流程定义和流程定义实体，子流程按父流程的KEY获取节点属性
	 * 
	 * @param instance
	 * @param nodeId
	 * @return
	 */
	private static Object[] getDefProperties(IBpmProcInst instance,String nodeId) {
		Object[] aryObj=new Object[3];
		
		String defId = instance.getProcDefId();

		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		BpmDefineRepository bpmDefineRepository = AppUtil.getBean(BpmDefineRepository.class);

		IBpmNodeDefine nodeDef = bpmDefineReader.getNode(defId, nodeId);
		if (nodeDef == null) {
			return null;
		}
		IBpmDefine bpmDefinition = bpmDefineRepository.get(defId);
		IBpmProcDefine<?> processDef = nodeDef.getBpmProcDefine();
		NodeAttributes properties = nodeDef.getLocalProperties();
		

		String parentId = instance.getParentInstId();
		// 由父流程触发的子流程
		if (!StringValidator.isZeroEmpty(parentId)) {
			BpmInstRepository instanceRepository = AppUtil.getBean(BpmInstRepository.class);
			IBpmProcInst parentInstance = instanceRepository.get(parentId);
			String defKey = parentInstance.getProcDefKey();
			properties = nodeDef.getPropByParentProcDefineKey(defKey);
		}

		aryObj[0]=properties;
		aryObj[1]=processDef;
		aryObj[2]=bpmDefinition;
		
		return aryObj;
	}
	
	/**
	 * 根据流程定义id获取IBpmProcDefine
	 * @param defId
	 * @return
	 */
	public static IBpmProcDefine<IBpmProcExtendDefine> getProcDefineByDefId(String defId){
		IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
		IBpmProcDefine<IBpmProcExtendDefine> procDef =bpmDefineReader.getBpmProcDefine(defId);
		return procDef;
	}
	
	
	/**
	 * 根据获取的NodeDefine判断是否为会签类型
	 * @param defId
	 * @param nodeId
	 * @return
	 */
	public static boolean isSignTask(String defId ,String nodeId){
	    IBpmDefineReader bpmDefineReader=AppUtil.getBean(IBpmDefineReader.class);
	    IBpmNodeDefine nodeDefine=bpmDefineReader.getNode(defId, nodeId);
	    
	    return NodeType.SIGNTASK.equals(nodeDefine.getType());
	}
	
	/**
	 * 根据规则解析
	 * @param titleRule
	 * @param map
	 * @return
	 */
	public static String getTitleByRule(String titleRule,Map<String,Object> map){
		if(StringUtil.isEmpty(titleRule)) return "";
		Pattern regex = Pattern.compile("\\{(.*?)\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
		Matcher  matcher = regex.matcher(titleRule);
		// 标签格式为{变量名}或{描述:变量名}，用map中对应的值替换
		while(matcher.find()){
			String tag = matcher.group(0);
			String rule = matcher.group(1);
			String[] aryRule = rule.split(":");
			String name = "";
			if(aryRule.length==1){
				name = rule;
			}else{
				name = aryRule[1];
			}
			if(map.containsKey(name)){
				Object obj=map.get(name);
				if(obj!=null){
					try{
						titleRule = titleRule.replace(tag, obj.toString());
					}catch(Exception e){
						titleRule = titleRule.replace(tag, "");
					}
				}else{
					titleRule = titleRule.replace(tag, "");
				}
			}else{
				titleRule = titleRule.replace(tag, "");
			}
		}
		
		return titleRule;
	}
	
	/**
	 * 构建业务数据关系。
	 * @param instance
	 * @return
	 */
	public static BpmBusRelPo buildBusLink(IBpmProcInst instance,String curUser){
		// Each link gets a new id and is marked as the main record, with the current time as both
		// create time and create date.
		BpmBusRelPo busRel = new BpmBusRelPo();
		busRel.setId(UniqueIdUtil.getId());
		busRel.setDefId(instance.getProcDefId());
		busRel.setProcInstId(instance.getId());
		busRel.setStartId(curUser);
		busRel.setCreateTime(new Date());
		busRel.setCreateDate(new Date());
		busRel.setIsMain(1);
		return busRel;
	}
	
	/**
	 * @param noExcutor
	 */
	public static void publishNoExecutorEvent(NoExecutorModel noExcutor){
		NoExecutorEvent ev=new NoExecutorEvent(noExcutor);
		AppUtil.publishEvent(ev);
	}
	
	/**
	 * The task id doubles as the record id. The subject falls back to a fixed text, and the name
	 * falls back to the node key.
	 */
	public static IBpmTask convertTask(BpmDelegateTask delegateTask){
		String taskId=delegateTask.getId();
		
		String subject=(String) delegateTask.getVariable("subject_");
		if(StringUtil.isEmpty(subject)){
			subject="主题异常！";
		}
		String instId=(String)delegateTask.getVariable("instanceId_");
		
		String bpmnDefId=delegateTask.getBpmnDefId();
		BpmDefineService bpmDefinitionService=AppUtil.getBean(BpmDefineService.class);
		// The definition must exist for this BPMN id, since its fields are read below without a
		// check.
		BpmDefinePo def=(BpmDefinePo)bpmDefinitionService.getByBpmnDefId(bpmnDefId);
		
		BpmTaskPo task=new BpmTaskPo();
		task.setId(taskId);
		task.setSubject(subject);
		task.setTaskId(taskId);
		task.setDueTime(delegateTask.getDueDate());
		task.setSuspendState(delegateTask.getSuspensionState());		
		task.setExecId(delegateTask.getExecutionId());
		
		String taskName = StringUtil.isNotEmpty(delegateTask.getName())? delegateTask.getName() : delegateTask.getTaskDefinitionKey();
		task.setName(taskName);		
		
		task.setNodeId(delegateTask.getTaskDefinitionKey());
		task.setProcInstId(instId);
		task.setBpmnInstId(delegateTask.getProcessInstanceId());
		task.setPriority(delegateTask.getPriority());
		task.setProcDefId(def.getDefId());
		task.setProcDefKey(def.getDefKey());
		task.setProcDefName(def.getName());
		task.setStatus(TaskType.NORMAL.name());
		task.setBpmnDefId(bpmnDefId);
		task.setTypeId(def.getTypeId());
		return task;
	}
	
	/**
	 * 获取通知类型。
	 * @param bpmInst
	 * @param nodeId
	 * @return
	 */
	public static String getNotifyType(IBpmProcInst bpmInst, String nodeId){
		Object[] aryObj=getDefProperties(bpmInst, nodeId);
		if(BeanUtils.isEmpty(aryObj)){
			return null;
		}
		NodeAttributes properties = (NodeAttributes) aryObj[0];
		IBpmProcDefine<IBpmProcExtendDefine> procDef =(IBpmProcDefine<IBpmProcExtendDefine>)aryObj[1];
		IBpmDefine bpmDefinition=(IBpmDefine)aryObj[2];
		
		IBpmProcExtendDefine ext=procDef.getBpmProcExtendDefine();
		if(BeanUtils.isEmpty(ext)){
			ext=procDef.getParentBpmProcDefine().getBpmProcExtendDefine();
		}
		
		BpmDefineAttributes prop=ext.getExtendAttributes();
		
		String notifyType="";
		
		if("test".equals(bpmDefinition.getTestStatus())){
			notifyType=prop.getTestNotifyType();
		}else{
			if(properties!=null && StringUtil.isNotEmpty(properties.getNotifyType())){
				notifyType=properties.getNotifyType();
			}else{
				notifyType=prop.getNotifyType();
			}
		}
		return notifyType;
	}
	
	/**
	 * 触发流程
	 * @param cmd
	 */
	public static void trigerFlow(IbpsTaskFinishCmd cmd){
		if(BeanUtils.isEmpty(cmd)){
			return;
		}
		String action =cmd.getActionName();
		String alias=cmd.getActionAlias();
		IBpmTask bpmTask = (IBpmTask) cmd.getTransitVars("bpmTask_");
		if(BeanUtils.isEmpty(bpmTask)){
			return ;
		}
		
		//只有同意、反对、驳回和自定义操作触发流程
		if(NodeStatus.AGREE.getKey().equals(action) || NodeStatus.OPPOSE.getKey().equals(action)
				|| NodeStatus.REJECT.getKey().equals(action) || NodeStatus.REJECT_TO_START.getKey().equals(action)
				|| NodeStatus.REJECT_TO_PREVIOUS.getKey().equals(action) 
				|| ActionType.CUSTOM.getKey().equals(action)){
			
			String taskId=bpmTask.getId();
			String nodeId=bpmTask.getNodeId();
			String defId=bpmTask.getProcDefId();
			IBpmDefineReader bpmDefineReader=AppUtil.getBean(IBpmDefineReader.class);
			IBpmNodeDefine bpmNodeDefine=bpmDefineReader.getNode(defId, nodeId);
			if(BeanUtils.isEmpty(bpmNodeDefine)){
				return;
			}
		
			// For a gateway node, triggers are looked up by the node recorded in the execution row
			// for this task id.
			if(NodeType.EXCLUSIVEGATEWAY.getKey().equals(bpmNodeDefine.getType().getKey()) || NodeType.INCLUSIVEGATEWAY.getKey().equals(bpmNodeDefine.getType().getKey()) 
					|| NodeType.PARALLELGATEWAY.getKey().equals(bpmNodeDefine.getType().getKey()) ) {
				BpmExecPo bpmExecPo = getExec(taskId);
				nodeId = bpmExecPo.getNodeId();
			}
			
			BpmTrigerFlowRepository bpmTrigerFlowRepository = AppUtil.getBean(BpmTrigerFlowRepository.class);
			List<BpmTrigerFlowPo> trigerFlows = bpmTrigerFlowRepository.findByDefIdAndNodeId(defId, nodeId);
			if(BeanUtils.isEmpty(trigerFlows)){
				return;
			}
			for(BpmTrigerFlowPo trigerFlow : trigerFlows){
				// A custom action matches a trigger by its alias. The continue keeps the same
				// trigger from also matching on the action name.
				if(ActionType.CUSTOM.getKey().equals(action) && trigerFlow.getAction().equals(alias)){
					execute(cmd, trigerFlow);
					continue;
				}
				if(trigerFlow.getAction().equals(action)){
					execute(cmd, trigerFlow);
				}
			}	
		}
	}
	
	/**
	 * Always queries the repository, since the local value starts as null.
	 */
	private static BpmExecPo getExec(String taskId) {
		BpmExecRepository bpmExecRepository = AppUtil.getBean(BpmExecRepository.class);
		BpmExecPo prevBpmExecPo = null;
		if (prevBpmExecPo == null) {
			prevBpmExecPo = bpmExecRepository.getByTaskId(taskId);
		}
		return prevBpmExecPo;
	}
	
	private static void execute(IbpsTaskFinishCmd cmd, BpmTrigerFlowPo trigerFlow){
		
		IbpsProcInstCmd procInstCmd = getStartCmd(cmd, trigerFlow);
		if(BeanUtils.isEmpty(procInstCmd)) return;
		BpmProcInstService bpmProcInstService = AppUtil.getBean(BpmProcInstService.class);
		String multiInstance = (String)cmd.getTransitVars("triggerMultiInstance");
		// With "Y" and specified users, one instance starts per identity per node key. For
		// example, two users on one node start two instances.
		if("Y".equals(multiInstance)){
			Map<String, List<BpmIdentity>> specUserMap = (Map<String, List<BpmIdentity>>) cmd.getTransitVars("bpm_trigger_users_");
			if(BeanUtils.isEmpty(specUserMap)){
				specUserMap = (Map<String, List<BpmIdentity>>) cmd.getTransitVars("sec_bpm_trigger_users_");
			}
			if(!BeanUtils.isEmpty(specUserMap)){
				//每个指定人员各发起一个实例
				//key:activity   value:user
				Set<String> keys = specUserMap.keySet();
				List<BpmIdentity> identities = null;
				Map<String, List<BpmIdentity>> tmpSpecUserMap = null;
				List<BpmIdentity> tmpIdentities = null;
				for(String key : keys){
					identities = specUserMap.get(key);
					for(BpmIdentity identity : identities){
						tmpIdentities = new ArrayList<BpmIdentity>();
						tmpIdentities.add(identity);
						tmpSpecUserMap = new HashMap<String, List<BpmIdentity>>();
						tmpSpecUserMap.put(key, tmpIdentities);
						// The same command is reused. Its user transit variables are overwritten
						// before each start, and start() resets the instance id and business key.
						procInstCmd.addTransitVars("bpm_node_users_", tmpSpecUserMap);
						procInstCmd.addTransitVars("sec_bpm_node_users_", tmpSpecUserMap);
						start(procInstCmd,bpmProcInstService);
					}
				}
			}else{
				start(procInstCmd,bpmProcInstService);
			}
		}else{
			start(procInstCmd,bpmProcInstService);
		}
	}

	/**
	 * A fresh business key and a null instance id let the same command start a distinct instance
	 * on every call.
	 */
	private static void start(IbpsProcInstCmd procInstCmd,BpmProcInstService bpmProcInstService){
		procInstCmd.setInstId(null);
		procInstCmd.setBusinessKey(UniqueIdUtil.getId());
		bpmProcInstService.startProcInst(procInstCmd);
	}
	
	private static IbpsProcInstCmd getStartCmd(IbpsTaskFinishCmd cmd, BpmTrigerFlowPo trigerFlow){
		if(BeanUtils.isEmpty(cmd)) return null;
		if(BeanUtils.isEmpty(trigerFlow)) return null;
		BpmDefineService bpmDefineService = AppUtil.getBean(BpmDefineService.class);
		IBpmDefine bpmDefine= bpmDefineService.getBpmDefinitionByDefKey(trigerFlow.getTrigerFlowKey());
		String defKey = bpmDefine.getDefKey();
		//发起流程实例Cmd
		IbpsProcInstCmd procInstCmd = new IbpsProcInstCmd();
		procInstCmd.setFlowKey(defKey);
		procInstCmd.setCurUser(cmd.getCurUser());
		procInstCmd.setCurUserName(cmd.getCurUserName());
		procInstCmd.setTenantId(cmd.getTenantId());
		//数据
		List<BpmTrigerParamPo> params = trigerFlow.getBpmTrigerParamPoList();
		String busData = cmd.getBusData();
		// Parameters map source attributes of the business data to target attributes. Entries
		// without a source are skipped. Data that is not JSON starts the flow without business
		// data.
		if(BeanUtils.isNotEmpty(params) && StringUtil.isNoneBlank(busData)){
			if(JsonUtil.isJson(busData)){
				JSONObject odata = JSONObject.fromObject(busData);
				JSONObject ndata = new JSONObject();
				for(BpmTrigerParamPo param : params){
					if(StringUtil.isEmpty(param.getSrcAttr())){
						continue;
					}
					// accumulate turns a repeated target attribute into a JSON array instead of
					// overwriting it.
					ndata.accumulate(param.getDestAttr(), odata.get(param.getSrcAttr()));
				}
				//对数据进行处理
				IBpmDefineReader bpmDefineReader=AppUtil.getBean(IBpmDefineReader.class);
				IBpmProcDefine<BpmProcExtendDefine> bpmProcessDef = bpmDefineReader.getBpmProcDefine(bpmDefine.getDefId());
				BpmProcExtendDefine bpmProcExtendDefine = bpmProcessDef.getBpmProcExtendDefine();
				// The data mode follows the triggered process form: inner forms use table or
				// instance, URL forms use pair, frame forms use pk, and anything else defaults to
				// table.
				String dataSaveMode = "table";
				FormCategory formCategory=bpmProcExtendDefine.getGlobalForm().getType();
				if(FormCategory.INNER.equals(formCategory)){
					ProcBoDefine boDef=bpmProcExtendDefine.getBoDefine();
					dataSaveMode = (boDef.isSaveTable())? "table":"instance";
					IBoDefService boDefService = AppUtil.getBean(IBoDefService.class);
					BoDefPo bodef = null;
					APIResult<BoDefPo> bodefResult = boDefService.getByCodeVersion(boDef.getKey(), boDef.getVersion());
					if (bodefResult.isFailed()) {
						throw new BaseException(bodefResult.getCause());
					} else {
						bodef = bodefResult.getData();
					}
					if(BeanUtils.isEmpty(bodef)) {
						throw new BaseException("Bo["+boDef.getKey()+":"+boDef.getVersion()+"] object is null");
					}
					String code = bodef.getPkAttr().getCode();// 主键名
					// Dropping the primary key makes the triggered flow insert a new record
					// instead of updating the source one.
					ndata.discard(code);//去掉主键，走新增
				}else if(FormCategory.URL_LOAD.equals(formCategory)){
					dataSaveMode = "pair";
				}else if(FormCategory.FRAME.equals(formCategory)){
					dataSaveMode = "pk";
				}
				procInstCmd.setDataMode(dataSaveMode);
				procInstCmd.setBusData(ndata.toString());
			}
		}
		//指定人
		Map<String, List<BpmIdentity>> specUserMap = 
				(Map<String, List<BpmIdentity>>) cmd.getTransitVars("bpm_trigger_users_");
		if(BeanUtils.isEmpty(specUserMap)){
			specUserMap = (Map<String, List<BpmIdentity>>) cmd.getTransitVars("sec_bpm_trigger_users_");
		}
		if(BeanUtils.isNotEmpty(specUserMap)){
			procInstCmd.addTransitVars("bpm_node_users_", specUserMap);
			procInstCmd.addTransitVars("sec_bpm_node_users_", specUserMap);
		}
		return procInstCmd;
	}
	
	/**
	 * 保存流程操作日志。
	 * @param po
	 */
	public static void createBpmOperLog(BpmOperLogPo po){
		// In disruptor mode the log is written asynchronously and a failed write is only logged.
		// In direct mode, exceptions from create propagate to the caller.
		if(DisruptorEngine.isDisruptorInvoke()){
			DisruptorModel<BpmOperLogPo> model=new DisruptorModel<BpmOperLogPo>();
			
			DisruptorEngine disruptorEngine = AppUtil.getBean(DisruptorEngine.class);
			// Without an engine bean the log entry is dropped after a warning.
			if(disruptorEngine==null){
				LoggerFactory.getLogger(BpmUtil.class).warn("DisruptorEngine is null.");
				return;
			}
			Function<BpmOperLogPo, Void> execution=bpmOperLogPo->{
				if(BeanUtils.isEmpty(bpmOperLogPo)){
					return null;
				}
				BpmOperLogRepository bpmOperLogRepository=AppUtil.getBean(BpmOperLogRepository.class);
				BpmOperLog bpmOperLogDomain=bpmOperLogRepository.newInstance(bpmOperLogPo);
				try{
					bpmOperLogDomain.create();
				}catch(Exception e){
					LoggerFactory.getLogger(BpmUtil.class).warn("流程操作日志记录失败:{}",e.getMessage(),e);
				}
				return null;
			};
			// Carries the logging MDC over to the asynchronous handler.
			model.setContext(LogUtil.getMDC());
			model.setExecution(execution);
			model.setExecutionInput(po);
			disruptorEngine.publishEvent(model);
		}else{
			BpmOperLogRepository bpmOperLogRepository=AppUtil.getBean(BpmOperLogRepository.class);
			BpmOperLog bpmOperLogDomain=bpmOperLogRepository.newInstance(po);
			bpmOperLogDomain.create();
		}
	}
	
	/**
	 * 删除待签发挂起任务列表
	 * @param taskId 删除根据taskId
	 */
	public static void publishTaskPenddingRemoveEventByTaskId(String ... taskId){
		if(DisruptorEngine.isDisruptorInvoke()){
			DisruptorModel<String[]> model=new DisruptorModel<String[]>();
			
			DisruptorEngine disruptorEngine = AppUtil.getBean(DisruptorEngine.class);
			if(disruptorEngine==null){
				LoggerFactory.getLogger(BpmUtil.class).warn("DisruptorEngine is null.");
				return;
			}
			Function<String[], Void> execution=removeTaskId->{
				// An empty id array is ignored in the asynchronous path only. The direct path
				// passes it on unchanged.
				if(BeanUtils.isEmpty(removeTaskId)){
					return null;
				}
				BpmTaskPendding bpmTaskPendding=AppUtil.getBean(BpmTaskPendding.class);
				bpmTaskPendding.removeByTaskId(removeTaskId);
				return null;
			};
			model.setContext(LogUtil.getMDC());
			model.setExecution(execution);
			model.setExecutionInput(taskId);
			disruptorEngine.publishEvent(model);
		}else{
			BpmTaskPendding bpmTaskPendding=AppUtil.getBean(BpmTaskPendding.class);
			bpmTaskPendding.removeByTaskId(taskId);
		}
	}
	/**
	 * 删除待签发挂起任务列表
	 * @param procDefId 删除根据procDefId
	 */
	public static void publishTaskPenddingRemoveEventByProcDefId(String ... procDefId){
		if(DisruptorEngine.isDisruptorInvoke()){
			DisruptorModel<String[]> model=new DisruptorModel<String[]>();
			
			DisruptorEngine disruptorEngine = AppUtil.getBean(DisruptorEngine.class);
			if(disruptorEngine==null){
				LoggerFactory.getLogger(BpmUtil.class).warn("DisruptorEngine is null.");
				return;
			}
			Function<String[], Void> execution=removeProcDefId->{
				// An empty id array is ignored in the asynchronous path only. The direct path
				// passes it on unchanged.
				if(BeanUtils.isEmpty(removeProcDefId)){
					return null;
				}
				BpmTaskPendding bpmTaskPendding=AppUtil.getBean(BpmTaskPendding.class);
				bpmTaskPendding.removeByProcDefId(removeProcDefId);
				return null;
			};
			model.setContext(LogUtil.getMDC());
			model.setExecution(execution);
			model.setExecutionInput(procDefId);
			disruptorEngine.publishEvent(model);
		}else{
			BpmTaskPendding bpmTaskPendding=AppUtil.getBean(BpmTaskPendding.class);
			bpmTaskPendding.removeByProcDefId(procDefId);
		}
	}
}
