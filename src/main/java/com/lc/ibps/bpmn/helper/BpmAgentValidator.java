/*
 * Gathers a user set's delegation records for one process definition key, then filters them by
 * date and condition. findAgents runs three repository queries per user, one per agent type (all,
 * part, condition), and concatenates the hits. validateAgent removes entries in place from the
 * list it receives and returns that same list. Agents of the all and part types need only pass the
 * date check. Condition agents must also have at least one well-formed JSON condition that
 * IConditionCheck accepts against the supplied variables.
 */
package com.lc.ibps.bpmn.helper;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.bpmn.api.identity.IConditionCheck;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentConditionPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;
import com.lc.ibps.bpmn.repository.BpmAgentRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class BpmAgentValidator {
	
	/**
	 * 根据委托人访问策略获取满足条件的委托关系
	 * 
	 * @param procDefKey
	 * @param userList
	 * @return List<BpmAgentPo>
	 */
	public static List<BpmAgentPo> findAgents(String procDefKey , List<Map<String,String>> userList){
		// Results are appended per user in the order all, part, condition; nothing is
		// de-duplicated, so a user listed twice contributes its records twice.
		List<BpmAgentPo> bpmAgentList = new ArrayList<BpmAgentPo>();
		
		BpmAgentRepository bpmAgentRepository = AppUtil.getBean(BpmAgentRepository.class);
		
		List<BpmAgentPo> _bpmAgentList = null;
		String delegator = null;
		for(Map<String,String> userMap : userList){
			// Each map's "id" entry is used as the delegator; other entries are ignored.
			delegator = userMap.get("id");
			_bpmAgentList = bpmAgentRepository.findByType(BpmAgentPo.AGENT_TYPE_ALL, delegator ,procDefKey );
			if(BeanUtils.isNotEmpty(_bpmAgentList)){
				bpmAgentList.addAll(_bpmAgentList);
			}
			_bpmAgentList = bpmAgentRepository.findByType(BpmAgentPo.AGENT_TYPE_PART, delegator ,procDefKey );
			if(BeanUtils.isNotEmpty(_bpmAgentList)){
				bpmAgentList.addAll(_bpmAgentList);
			}
			_bpmAgentList = bpmAgentRepository.findByType(BpmAgentPo.AGENT_TYPE_CONDITION, delegator ,procDefKey );
			if(BeanUtils.isNotEmpty(_bpmAgentList)){
				bpmAgentList.addAll(_bpmAgentList);
			}
		}
		
		return bpmAgentList;
	}

	/**
	 * 对委托关系时间和条件作计算剔除不符合条件的委托策略 
	 * 
	 * @param bpmAgentList
	 * @param vars
	 * @return
	 */
	public static List<BpmAgentPo> validateAgent(List<BpmAgentPo> bpmAgentList , Map<String,Object> vars){
		BpmAgentPo bpmAgentPo = null;
		String agentType = null;
		String effectiveDateStr = null , expiryDateStr = null ;
		// Today's date and each agent's two bounds are compared as formatted date strings.
		String currDateStr = DateFormatUtil.getCurrentDate();
		boolean cross = false;
		
		List<BpmAgentConditionPo> bpmAgentConditionPoList = null;
		BpmAgentConditionPo bpmAgentConditionPo = null;
		String condition = null;
		
		IConditionCheck conditionCheck = AppUtil.getBean(IConditionCheck.class);
		//时间  条件计算
		for(Iterator<BpmAgentPo> iterator = bpmAgentList.iterator() ; iterator.hasNext();){
			bpmAgentPo = iterator.next();
			effectiveDateStr = DateFormatUtil.formatDate(bpmAgentPo.getEffectiveTime());
			expiryDateStr = DateFormatUtil.formatDate(bpmAgentPo.getExpiryTime());
			// The agent is dropped when either comparison returns true, so both the effective and
			// the expiry bound are checked against today.
			if(DateUtil.compare(currDateStr, effectiveDateStr) || DateUtil.compare(expiryDateStr,currDateStr)){
				iterator.remove();
				continue;
			}
			agentType = bpmAgentPo.getAgentType();
			// All and part agents fall through and are kept; any other type that is not a
			// condition agent is removed.
			if(!BpmAgentPo.AGENT_TYPE_ALL.equals(agentType) && !BpmAgentPo.AGENT_TYPE_PART.equals(agentType)){
				if(!BpmAgentPo.AGENT_TYPE_CONDITION.equals(agentType)){
					iterator.remove();
					continue;
				}else{
					bpmAgentConditionPoList = bpmAgentPo.getBpmAgentConditionPoList();
					cross = false;
					// A condition agent with no conditions at all cannot match and is removed.
					if(BeanUtils.isEmpty(bpmAgentConditionPoList)){
						iterator.remove();
						continue;
					}
					for(Iterator<BpmAgentConditionPo> it = bpmAgentConditionPoList.iterator() ; it.hasNext();){
						bpmAgentConditionPo = it.next();
						
						condition = bpmAgentConditionPo.getCondition();
						boolean isJson = JsonUtil.isJson(condition);
						// The short-circuit means JSONArray.fromObject only parses strings already
						// known to be JSON.
						boolean isNotEmpty = isJson && JsonUtil.isNotEmpty(JSONArray.fromObject(condition));
						if (!isJson || !isNotEmpty) {
							// Malformed or empty conditions are removed from the agent's own
							// condition list, so the entity is changed as well as skipped.
							it.remove();
							continue;
						}
						// check is called before the OR, so every remaining condition is evaluated
						// even after one has matched.
						cross = conditionCheck.check(condition, null, vars) || cross;
					}
					// Each agent starts from false and is kept when one of its conditions holds.
					if(!cross){
						iterator.remove();
						continue;
					}
				}
			}
		}
		return bpmAgentList;
	}
}
