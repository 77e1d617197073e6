/*
 * Manages pending to-do rows for tasks, under the same cache name as the other task domains. Bulk
 * removals by task id or by process definition id run named update statements. syncTaskPendding
 * first runs the statement that removes the rows of finished tasks. It then batch-inserts the rows
 * that the repository query reports as missing.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskPenddingDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskPenddingQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPenddingPo;
import com.lc.ibps.bpmn.repository.BpmTaskPenddingRepository;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * BpmTaskPendding的操作类
 */
@Service
@Transactional
@Scope("prototype")
public class BpmTaskPendding extends AbstractDomain<String,BpmTaskPenddingPo> {
	private Logger logger = LoggerFactory.getLogger(getClass());
	@Resource
	private BpmTaskPenddingDao bpmTaskPenddingDao;
	@Resource
	private BpmTaskPenddingQueryDao bpmTaskPenddingQueryDao;
	@Resource
	private BpmTaskPenddingRepository bpmTaskPenddingRepository;

	@Override
	protected void init() {
	}
	
	@Override
    protected IDao<String, BpmTaskPenddingPo> getInternalDao() {
        return bpmTaskPenddingDao;
    }

	@Override
	protected IQueryDao<String, BpmTaskPenddingPo> getInternalQueryDao() {
		return bpmTaskPenddingQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.bpm.running";
	}
	
	/**
	 * Runs the named "removeByTaskId" statement with all the given ids in one call.
	 */
	public void removeByTaskId(String... taskId){
	    if(BeanUtils.isEmpty(taskId)){
	        return;
	    }
		update("removeByTaskId", null, b().a("list", taskId).p());
    }


    /**
     * 根据流程定义删除待办
     * @param defId
     */
	public void removeByProcDefId(String... defId) {
		// An empty or null id array returns before any statement runs.
		if(BeanUtils.isEmpty(defId)){
	        return;
	    }
		update("removeByProcDefId", null, b().a("list", defId).p());
	}
    
	/**
	 * 同步待办任务信息。
	 * <pre>
	 * 包括移除已经完成的任务的待办，插入缺失的任务待办任务列表。
	 * </pre>
	 */
	public void syncTaskPendding(){
		// Removal runs first, so the insert step's query reads the table after finished tasks are
		// gone.
		removeOverTask();
		insertTaskPendding();
	}


	/**
	 * 删除已经完成的任务待办。
	 */
	public void removeOverTask(){
		logger.debug("Starting to remove over task pendding datas.");
		// This statement takes no parameter object; what it removes is set by the mapped statement
		// alone.
		update("removeOverTask", null, null);
		logger.debug("Finish of remove over task pendding datas.");
	}

	/**
	 * 插入缺失的任务待办任务列表
	 */
	public void insertTaskPendding(){
		// The rows to insert come from the repository query and become this instance's data list
		// for createBatch.
		List<BpmTaskPenddingPo> poList = bpmTaskPenddingRepository.findTaskPendding();
		setDatas(poList);
		try{
			//批量执行。
			setMybatisBatch();
			logger.debug("Starting to update task pendding datas.");
			//批量新增。
			createBatch();
		}catch (Exception ex){
			// Any failure is wrapped in BaseException and rethrown.
			throw new BaseException(ex);
		}finally {
			logger.debug("Finish of update task pendding datas.");
			// Batch mode is cleared in finally, so it does not stay on after a failure.
			removeMybatisBatch();
		}
	}

}
