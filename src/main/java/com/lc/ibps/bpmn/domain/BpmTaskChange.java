/*
 * Keeps task change records (task shifts and agent assignments), each with child assignee rows.
 * Every method works on the single record held through getData()/setData(), so loops replace that
 * record once per row before saving it. Prototype scope gives each lookup of this bean its own
 * instance, so that held record is not shared between callers. saveCascade writes the main row and
 * then its children, and the delete methods remove children before the main row. shift and unshift
 * also write an operation log and publish a pending-removal event for the task.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.builder.BpmOperLogBuilder;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class BpmTaskChange extends AbstractDomain<String, BpmTaskChangePo> {
    @Resource
    private BpmTaskChangeDao bpmTaskChangeDao;
    @Resource
    private BpmTaskChangeQueryDao bpmTaskChangeQueryDao;
    @Resource
    private BpmTaskChangeRepository bpmTaskChangeRepository;
    @Resource
    private BpmTaskRepository bpmTaskRepository;
    @Resource
    private BpmTaskChangeAssignRepository bpmTaskChangeAssignRepository;

    @Override
    protected void init() {
    }
    
    @Override
    protected IQueryDao<String, BpmTaskChangePo> getInternalQueryDao() {
        return bpmTaskChangeQueryDao;
    }

    @Override
    protected IDao<String, BpmTaskChangePo> getInternalDao() {
        return bpmTaskChangeDao;
    }
    
    /**
     * The same cache name is returned by BpmTaskPendding and BpmTaskSign.
     */
    @Override
	public String getInternalCacheName() {
		return "ibps.bpm.running";
	}
    
    /**
     * 任务移交
     * @param userId
     */
    public void shift(String userId){
		// The record and its assignee rows are written before the log entry and the event.
		this.saveCascade();//先保存
		saveLog(BpmOperTypeEnum.SHFIT, userId);
		BpmUtil.publishTaskPenddingRemoveEventByTaskId(getData().getTaskId());//移除
	}
	
	/**
	 * 撤销移交
	 * @param userId
	 */
    public void unshift(String userId){
		// The cancel time is stamped on the held record so that update() writes it along with the
		// revoke.
		getData().setCancelTime(new Date());
		update();//先保存
		saveLog(BpmOperTypeEnum.REVOKE, userId);
		BpmUtil.publishTaskPenddingRemoveEventByTaskId(getData().getTaskId());//移除
	}
    
    /**
     * Loads the task by the held record's task id, builds a log entry from that task, the
     * operation type and the user, and stores it.
     */
    private void saveLog(BpmOperTypeEnum operType, String curUser){
    	BpmTaskRepository bpmTaskRepository = AppUtil.getBean(BpmTaskRepository.class);
		IBpmTask bpmTask = bpmTaskRepository.get(getData().getTaskId());
    	BpmOperLogPo po = BpmOperLogBuilder.build(bpmTask, operType, curUser);
    	BpmUtil.createBpmOperLog(po);
    }

	/**
	 * Writes the held record with save(), then creates one assignee row per item in its list, each
	 * linked by the record's id.
	 */
	public void saveCascade() {
		save();
		
		BpmTaskChangeAssign bpmTaskChangeAssign = bpmTaskChangeAssignRepository.newInstance();
		// 删除原子实体
		if (getData().isDelBeforeSave()) {
			bpmTaskChangeAssign.deleteByMainId(getId());
		}

		// 获取原子实体
		List<BpmTaskChangeAssignPo> bpmTaskChangeAssignPoList = getData().getBpmTaskChangeAssignPoList();
		if (BeanUtils.isNotEmpty(bpmTaskChangeAssignPoList)) {
			for (BpmTaskChangeAssignPo bpmTaskChangeAssignPo : bpmTaskChangeAssignPoList) {
				// 设置任务转办ID
				bpmTaskChangeAssignPo.setTaskChangeId(getId());
				// One assignee domain instance is reused, and setData swaps in each row before
				// create().
				bpmTaskChangeAssign.setData(bpmTaskChangeAssignPo);
				bpmTaskChangeAssign.create();
			}
		}
	}

	/**
	 * For each id, the assignee rows are deleted before the main record.
	 */
	public void deleteByIdsCascade(String[] ids) {
		BpmTaskChangeAssign bpmTaskChangeAssign = bpmTaskChangeAssignRepository.newInstance();
		for (String id : ids) {
			bpmTaskChangeAssign.deleteByMainId(id);
		}

		deleteByIds(ids);
	}

	/**
	 * 任务分配之后，获取分配任务信息
	 * 
	 * @param delegateTask
	 * @param agentIdentityMap
	 */
	public void assign(BpmDelegateTask delegateTask, Map<String, List<BpmIdentity>> agentIdentityMap) {
		// An empty or null agent map means no change records are made.
		if (BeanUtils.isEmpty(agentIdentityMap)) {
			return;
		}

		// Finds the platform task tied to the engine's delegate task id and hands it to the
		// overload below.
		BpmTaskPo bpmTask = bpmTaskRepository.getByRelateTask(delegateTask.getId());
		assign(bpmTask, agentIdentityMap);
	}

	/**
	 * 任务分配之后，获取分配任务信息
	 * 
	 * @param bpmTask
	 * @param agentIdentityMap
	 */
	public void assign(BpmTaskPo bpmTask, Map<String, List<BpmIdentity>> agentIdentityMap) {
		if (BeanUtils.isEmpty(agentIdentityMap)) {
			return;
		}

		// Each map entry becomes one change record: the key is the owner, and the value's
		// identities become assignee rows. For example, {u1:[a,b], u2:[c]} saves two records, with
		// two and one assignee rows.
		Set<Map.Entry<String, List<BpmIdentity>>> entrySet = agentIdentityMap.entrySet();
		for (Map.Entry<String, List<BpmIdentity>> entry : entrySet) {
			BpmTaskChangePo bpmTaskChangePo = new BpmTaskChangePo();
			bpmTaskChangePo.setOwnerId(entry.getKey());
			bpmTaskChangePo.setChangeType("assignee");
			bpmTaskChangePo.setStatus("running");
			bpmTaskChangePo.setTaskId(bpmTask.getId());
			bpmTaskChangePo.setTaskName(bpmTask.getName());
			bpmTaskChangePo.setTaskSubject(bpmTask.getSubject());
			bpmTaskChangePo.setNodeId(bpmTask.getNodeId());
			bpmTaskChangePo.setProcInstId(bpmTask.getProcInstId());
			bpmTaskChangePo.setCreateTime(new Date());
			bpmTaskChangePo.setComment("默认代理描述");

			List<BpmIdentity> agentIdentityList = entry.getValue();
			List<BpmTaskChangeAssignPo> agentAssignList = new ArrayList<>();
			for (BpmIdentity identity : agentIdentityList) {
				BpmTaskChangeAssignPo bpmTaskChangeAssignPo = new BpmTaskChangeAssignPo();
				bpmTaskChangeAssignPo.setType(identity.getType());
				bpmTaskChangeAssignPo.setExecutor(identity.getId());
				agentAssignList.add(bpmTaskChangeAssignPo);
			}
			bpmTaskChangePo.setBpmTaskChangeAssignPoList(agentAssignList);

			// setData replaces the held record on each pass, so after the loop getData() holds the
			// last entry's record.
			setData(bpmTaskChangePo);
			saveCascade();
		}

	}

	/**
	 * 根据任务获取代理的任务，如果有则更新
	 * 
	 * @param delegateTask
	 */
	public void complete(BpmDelegateTask delegateTask) {
		// The executor is taken from the current user in the request context.
		complete(delegateTask, ContextUtil.getCurrentUserId());
	}

	/**
	 * Marks every "running" change record of the delegate task as "finish", with the given
	 * executor and the current time. A null or empty task does nothing.
	 */
	public void complete(BpmDelegateTask delegateTask, String uid) {
		if (BeanUtils.isEmpty(delegateTask)) {
			return;
		}

		List<BpmTaskChangePo> list = bpmTaskChangeRepository.findByTask(delegateTask.getId(),
				"running");
		for (BpmTaskChangePo po : list) {
			po.setExecutorId(uid);
			po.setCompleteTime(new Date());
			po.setStatus("finish");
			setData(po);
			update();
		}
	}

	/**
	 * 根据实例删除代理的任务
	 * 
	 * @param instList
	 */
	public void delByInst(List<String> instList) {
		if (BeanUtils.isEmpty(instList)) {
			return;
		}

		// Collects the change records of all the given process instances, and returns early when
		// there are none.
		List<BpmTaskChangePo> rs = bpmTaskChangeRepository.findByInst(instList);
		if (BeanUtils.isEmpty(rs)) {
			return;
		}

		BpmTaskChangeAssign bpmTaskChangeAssign = bpmTaskChangeAssignRepository.newInstance();
		for (BpmTaskChangePo po : rs) {
			// 先删除从表，再删除主表
			bpmTaskChangeAssign.deleteByMainId(po.getId());
			delete(po.getId());
		}

	}
}
