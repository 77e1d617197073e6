/*
 * Fills in the current-node text of process instances. The list overload hands each element to the
 * single-instance build. When the instance has tasks, curNode becomes their names joined by
 * commas, one per distinct node id. Without tasks it is derived from approval records. If neither
 * exists, a warning is logged and curNode is left untouched.
 */
package com.lc.ibps.bpmn.helper;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.LoggerFactory;

/**
 * 流程实例构建器
 */
public class BpmInstBuilder {
	
	public static void build(List<BpmInstPo> bpmInstList){
		// A null or empty list is a no-op.
		if(BeanUtils.isEmpty(bpmInstList)){
			return;
		}
		for(BpmInstPo po:bpmInstList){
			build(po);
		}
	}
	
	/**
	 * 构建流程实例的数据
	 * 
	 * @param bpmInst
	 */
	public static void build(BpmInstPo bpmInst){

		// 获取流程的任务
		if(BeanUtils.isEmpty(bpmInst)) return;
		BpmTaskRepository bpmTaskRepository = AppUtil.getBean(BpmTaskRepository.class);
		List<BpmTaskPo> tasks =bpmTaskRepository.findByInstId(bpmInst.getId());
		
		if(BeanUtils.isEmpty(tasks)){
			BpmApproveRepository bpmApproveRepository= AppUtil.getBean(BpmApproveRepository.class);
			List<BpmApprovePo> approveList  = bpmApproveRepository.getByInstId(bpmInst.getId());
			if(BeanUtils.isEmpty(approveList)){
				LoggerFactory.getLogger(BpmInstBuilder.class).warn("流程实例不存在任务及审批意见，有可能数据出了问题，请检查数据");
				return;
			}
			
			String curNodeName  = "";
	  		// curNodeName ends as the task name of the last record matching this instance. When the
	  		// last record belongs to a sub-instance, its name is appended after a dot, e.g. "A.B".
	  		for(BpmApprovePo bpmApprovePo : approveList){
	  			if(bpmApprovePo.getProcInstId().equals(bpmInst.getId())){
	  				curNodeName = bpmApprovePo.getTaskName();
		  		}
	  		}
	  		// The default is the task name of the last approval record. If that record belongs to
	  		// this instance, it is used as is.
	  		String curNode = approveList.get(approveList.size() - 1).getTaskName();
	  		// The dotted form is used only when some record matched this instance and the last
	  		// record belongs to a different instance id.
	  		if(StringUtil.isNotBlank(curNodeName) && !bpmInst.getId().equals(approveList.get(approveList.size() - 1).getProcInstId())){
	  			curNode = curNodeName + "." + approveList.get(approveList.size() - 1).getTaskName();
	  		}
			bpmInst.setCurNode(curNode);
			
			return;
		}
		
		// 构建流程任务
		StringBuilder taskNameBuilder = new StringBuilder();
		// The first task seen for a node id supplies its name. For example, two tasks on n1 named
		// "审批" and one on n2 named "复核" give "审批,复核".
		Set<String>  listedNodeIds= new HashSet<String>();
		for (BpmTaskPo task : tasks) {
			if (listedNodeIds.contains(task.getNodeId())) continue;
			listedNodeIds.add(task.getNodeId());
			taskNameBuilder.append(task.getName()).append(",");
		}
		// 去掉最后一个逗号
		taskNameBuilder.setLength(taskNameBuilder.length() - 1);
		bpmInst.setCurNode(taskNameBuilder.toString());
	}
}
