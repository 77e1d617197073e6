/*
 * Loads task change requests together with their assignment rows, which are stored through
 * BpmTaskChangeAssignRepository. loadCascade loads one request and attaches its processed
 * assignment rows. findUserByTask flattens the assignments of every request for a task and status
 * into simple string maps. Other methods run keyed queries by task or by a list of instances, or
 * count through the query DAO.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.builder.BpmTaskChangeAssignBuilder;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * 任务待办变更申请 Repository接口
 *
 */
@Repository
public class BpmTaskChangeRepositoryImpl extends AbstractRepository<String, BpmTaskChangePo, BpmTaskChange> implements BpmTaskChangeRepository {

	@Resource
	private BpmTaskChangeQueryDao bpmTaskChangeQueryDao;
	
	@Resource
	private BpmTaskChangeAssignRepository bpmTaskChangeAssignRepository;

	@Override
	public BpmTaskChange newInstance() {
		BpmTaskChangePo po = new BpmTaskChangePo();
		BpmTaskChange bpmTaskChange = AppUtil.getBean(BpmTaskChange.class);
		bpmTaskChange.setData(po);
		return bpmTaskChange;
	}

	@Override
	public BpmTaskChange newInstance(BpmTaskChangePo po) {
		BpmTaskChange bpmTaskChange = AppUtil.getBean(BpmTaskChange.class);
		bpmTaskChange.setData(po);
		return bpmTaskChange;
	}
	
	@Override
    protected IQueryDao<String, BpmTaskChangePo> getQueryDao() {
        return bpmTaskChangeQueryDao;
    }
	@Override
	public String getInternalCacheName(){
    	return "ibps.bpm.running";
     }
    
   
    
	@Override
	public BpmTaskChangePo loadCascade(String id) {
		// An empty id returns null without querying, and an id with no record returns null.
		BpmTaskChangePo bpmTaskChangePo = null;
		if(StringUtil.isNotEmpty(id)){
			// The main record is read first, and when it is missing no assignment query is made.
			bpmTaskChangePo = this.get(id);
			if(bpmTaskChangePo == null){
				return null;
			}
			List<BpmTaskChangeAssignPo> bpmTaskChangeAssignPoList = bpmTaskChangeAssignRepository.findByMainId(id);
			// The builder's return value is not used, so whatever it does must take effect on the
			// list it is given, before the list is attached.
			BpmTaskChangeAssignBuilder.build(bpmTaskChangeAssignPoList);
			bpmTaskChangePo.setBpmTaskChangeAssignPoList(bpmTaskChangeAssignPoList);
		}
		return bpmTaskChangePo;
	}

	@Override
	public String getStatus(String taskId, String currentUserId, String changeStatusRunning) {
		// The DAO result is converted to text; a null result would become the string "null".
		return String.valueOf(bpmTaskChangeQueryDao.getStatus(taskId, currentUserId, changeStatusRunning));
	}

	@Override
	public List<Map<String, String>> findUserByTask(String taskId, String changeStatus) {
		// An empty taskId or no matching requests gives an empty list, never null.
		List<Map<String, String>> rs = new ArrayList<Map<String, String>>();
		if(StringUtil.isNotEmpty(taskId)){
			List<BpmTaskChangePo> bpmTaskChangePoList = this.findByTask(taskId, changeStatus);
			if(BeanUtils.isNotEmpty(bpmTaskChangePoList)){
				List<BpmTaskChangeAssignPo> bpmTaskChangeAssignPoList = null;
				Map<String, String> map = null;
				for(BpmTaskChangePo bpmTaskChangePo : bpmTaskChangePoList){
					bpmTaskChangeAssignPoList = bpmTaskChangeAssignRepository.findByMainId(bpmTaskChangePo.getId());
					// findByMainId must return a list here, not null, for this loop to run.
					for(BpmTaskChangeAssignPo bpmTaskChangeAssignPo : bpmTaskChangeAssignPoList){
						map = new HashMap<String, String>();
						// One map is made per assignment row, so a request with two executors
						// yields two maps with the same oid. employee holds the assignment type
						// and id holds the executor.
						map.put("employee", bpmTaskChangeAssignPo.getType());
						map.put("oid", bpmTaskChangePo.getOwnerId());
						map.put("id", bpmTaskChangeAssignPo.getExecutor());
						rs.add(map);
					}
				}
			}else{
				return rs;
			}
		}
		return rs;
	}

	@Override
	public List<BpmTaskChangePo> findByTask(String taskId, String changeStatus) {
		// changeStatus is passed under the parameter name "status".
		return this.findByKey("findByTask", "findIdsByTask", b().a("taskId", taskId).a("status", changeStatus).p());
	}

	@Override
	public List<BpmTaskChangePo> findByInst(List<String> instList) {
		return this.findByKey("findByInst", "findIdsByInst", b().a("instList", instList).p());
	}

	@Override
	public Integer queryCount(QueryFilter queryFilter) {
		// Only the filter's parameter map reaches the count query.
		return bpmTaskChangeQueryDao.countByKey("queryCount", queryFilter.getParams());
	}
	
}
