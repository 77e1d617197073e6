/*
 * Keeps sign (vote) records for task nodes. Each update method looks up one existing record
 * through the repository, changes fields on it, makes it the held data with setData and calls
 * update(). The delete methods find matching records and delete them one by one by id. vote reads
 * its lookup keys from data already set on this instance, so the caller must set a BpmTaskSignPo
 * first.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * BpmTaskSign的操作类
 */
@Service
@Transactional
@Scope("prototype")
public class BpmTaskSign extends AbstractDomain<String,BpmTaskSignPo> {
	@Resource
	private BpmTaskSignDao bpmTaskSignDao;
	@Resource
	private BpmTaskSignRepository bpmTaskSignRepository;
	@Resource
    private BpmTaskSignQueryDao bpmTaskSignQueryDao;

	@Override
	protected void init() {
	}
	
	@Override
    protected IDao<String, BpmTaskSignPo> getInternalDao() {
        return bpmTaskSignDao;
    }

	@Override
	protected IQueryDao<String, BpmTaskSignPo> getInternalQueryDao() {
		return bpmTaskSignQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.bpm.running";
	}

    /**
     * 投票意见
     *
     * @param curUser 当前用户
     */
    public void vote(String curUser) {
    	// The held data only carries the keys and the result, and the stored record is loaded
    	// below and then updated.
    	String instId = getData().getInstId();
		String nodeId = getData().getNodeId();
        String taskId = getData().getTaskId();
        Integer index = getData().getIndex();
        String actionName = getData().getVoteResult();

        // The record is found by instance, node, index and batch, all taken from the held data.
        BpmTaskSignPo signData = bpmTaskSignRepository.getByInstNodeIdx(instId, nodeId, index,getData().getBatch());

        signData.setVoteResult(actionName);
        // A null user is stored as the vote id "-1".
        signData.setVoteId(curUser == null ? "-1" : curUser);
        signData.setTaskId(taskId);
        signData.setVoteTime(new Date());
        // The loaded record replaces the held data, so update() writes the stored row with the new
        // vote fields.
        setData(signData);
        update();
    }

    /**
     * 设置完成的任务ID。
     *
     * @param batch  		批次ID
     * @param idx     	顺序会签中按序执行会签次数
     * @param taskId  	任务ID
     */
    public void setSequentialTaskId(String batch, Integer idx, String taskId) {
        // Finds the record of the given batch and sequence index and records which task completed
        // it.
        BpmTaskSignPo signData = bpmTaskSignRepository.getByBatchIdx(batch, idx);
        signData.setTaskId(taskId);
        setData(signData);
		update();
    }

    /**
     * 删除实例节点的会签记录
     */
    public void delByInstNode(String instId, String nodeId){
    	// A null third argument is passed, so matching is by instance and node only.
    	List<BpmTaskSignPo> list = bpmTaskSignRepository.getVoteByInstNode(instId, nodeId, null);
    	for(BpmTaskSignPo bpmTaskSignPo : list){
    		delete(bpmTaskSignPo.getId());
    	}
    }
    
    /**
     * 删除实例的会签记录
     * @param instList
     */
    public void delByInst(List<String> instList){
    	List<BpmTaskSignPo> list = bpmTaskSignRepository.findByInstId(instList);
    	for(BpmTaskSignPo bpmTaskSignPo : list){
    		delete(bpmTaskSignPo.getId());
    	}
    }

    /** 删除某一任务的投票 */
    public void delByTask(String taskId){
    	List<BpmTaskSignPo> list = bpmTaskSignRepository.findByTaskId(taskId);
    	for(BpmTaskSignPo bpmTaskSignPo : list){
    		delete(bpmTaskSignPo.getId());
    	}
    }
    /**
	 * 设置投票结果
	 */
    public void setSignResult(String taskId, Integer loopCounter, String signResult){
    	// Finds the record by task id and loop counter and overwrites its sign result.
    	BpmTaskSignPo signData = bpmTaskSignRepository.getByTaskId(taskId, loopCounter);
		signData.setSignResult(signResult);
        setData(signData);
		update();
    }
    /**
     * 设置当前用户的权限
     */
    public void setPrivilege(String taskId, Integer loopCounter, String privilege){
    	BpmTaskSignPo signData = bpmTaskSignRepository.getByTaskId(taskId, loopCounter);
    	// Privileges build up as a comma list. For example, an empty privilege given "a" becomes
    	// "a", and a later "b" makes it "a,b".
    	if (BeanUtils.isEmpty(signData.getPrivilege())) {
    		signData.setPrivilege(privilege);
    	}else {
    		signData.setPrivilege(signData.getPrivilege() + "," + privilege);
    	}
    	
    	setData(signData);
		update();
    }
    /**
     * 设置权限，uid为null，说明是加签流程的任务
     */
    public void setPrivilege(String taskId, String privilege, Boolean isSuper, String uid){
    	// This lookup is by task id and user id, not by loop counter.
    	BpmTaskSignPo signData = bpmTaskSignRepository.getByTaskId(taskId, uid);
    	// For a super user with no matching record, nothing is changed.
    	if(isSuper && BeanUtils.isEmpty(signData)) return;
    	
    	if (BeanUtils.isEmpty(signData.getPrivilege())) {
    		signData.setPrivilege(privilege);
    	}else {
    		signData.setPrivilege(signData.getPrivilege() + "," + privilege);
    	}
    	
    	setData(signData);
		update();
    }
}
