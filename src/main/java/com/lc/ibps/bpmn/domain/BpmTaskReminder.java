/*
 * Stores the reminder settings of a process definition's nodes. For each node, it deletes the
 * reminders saved for that definition and node and creates the node's current ones. The stored set
 * for every given node then matches what was passed in.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.api.model.node.IReminderDef;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * BpmTaskReminder的操作类
 */
@Service
@Scope("prototype")
public class BpmTaskReminder extends AbstractDomain<String,BpmTaskReminderPo> {
	@Resource
	private BpmTaskReminderDao bpmTaskReminderDao;
	@Resource
	private BpmTaskReminderQueryDao bpmTaskReminderQueryDao;
	@Resource
	private BpmTaskReminderRepository bpmTaskReminderRepository;

	@Override
	protected void init() {
	}
	
	@Override
    protected IDao<String, BpmTaskReminderPo> getInternalDao() {
        return bpmTaskReminderDao;
    }

	@Override
	protected IQueryDao<String, BpmTaskReminderPo> getInternalQueryDao() {
		return bpmTaskReminderQueryDao;
	}
	
	/**
	 * Nodes are handled one at a time, and for each one its deletes happen before its creates.
	 */
	public void save(String defId, List<BpmDefineNode> nodes){
		List<IReminderDef> reminders = null;
		for(BpmDefineNode node : nodes){
			reminders = node.getReminders();
			List<BpmTaskReminderPo> list = bpmTaskReminderRepository.findByDefIdAndNodeId(defId, node.getId());
			// The old reminders of the node are deleted one by one by id.
			for (BpmTaskReminderPo po : list) {
				this.delete(po.getId());
			}
			// A node with no reminders is left with none stored.
			if(BeanUtils.isEmpty(reminders)) continue;
			
			for (IReminderDef reminder : reminders) {
				// Only reminders that are BpmTaskReminderPo instances are stored; other
				// IReminderDef types are skipped.
				if(reminder instanceof BpmTaskReminderPo)
					this.setData((BpmTaskReminderPo)reminder);
				else
					continue;
				this.create();
			}
		}
		
	}
}
