/*
 * Checks whether a user may perform a named action on a process task: it returns normally when
 * allowed and throws when not. validatePression loads the task and the user and lets super users
 * through. Otherwise it decides whether the user is a participant, either because one of their
 * groups is an executor on the task's assignments, because they belong to an assigned party,
 * because they are an assigned user themselves, or because they are on a running task-change
 * record. A participant is allowed only if the action equals the alias of a button that
 * BpmButtonUtil returns for the task's node, the user and the user's party group ids. A failed
 * APIResult becomes BaseException and a denial becomes PermissionException; containsUser and
 * cast2User serve the party-membership check.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.PermissionException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.api.IPartyGroupService;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre> 
 * 描述： 流程模块权限验证类，判断当前操作者是否有改流程实例下的权限
 * </pre>
 */
public class BpmPermissionUtil {

	/**
	 * 验证当前用户有没有权限对该流程任务进行操作
	 * 
	 * @param taskId
	 * @throws Exception
	 */
	public static void validatePression(String taskId, String action, String curUser) throws Exception {
		// An empty task id or action skips every check, so the call returns as if permitted.
		if (StringUtil.isEmpty(taskId) || StringUtil.isEmpty(action)) {
			return;
		}
		BpmTaskRepository bpmTaskRepository = AppUtil.getBean(BpmTaskRepository.class);
		BpmTaskPo taskInstPo = bpmTaskRepository.get(taskId);
		// An unknown task id also returns without any check.
		if(taskInstPo==null) return;
		
		boolean mark=false;//是否有权限处理该任务
		IPartyUserService partyUserService=AppUtil.getBean(IPartyUserService.class);
		APIResult<PartyUserPo> userResult=partyUserService.get(curUser);
		User defaultUser=null;
		if(userResult.isSuccess()){
			defaultUser=userResult.getData();
			// Super users return at once, skipping the participant and button checks.
			if(defaultUser.isSuper()){
				mark=true;
				return ;
			}
		}
		else{
			// A failed user lookup becomes a BaseException carrying the service's cause.
			throw new BaseException(userResult.getCause());
		}
		BpmTaskService bpmTaskService = AppUtil.getBean(BpmTaskService.class);
		//获取当前任务被分配的人员
		List<Map<String, String>> users = bpmTaskService.getUserByTask(taskId);
		// The user id from the loaded user is the value every later participant comparison is made
		// against.
		String userId=defaultUser.getUserId();
		IPartyGroupService partyGroupService = AppUtil.getBean(IPartyGroupService.class);
		APIResult<List<PartyUserGroupPo>> groupResult=partyGroupService.findByUserId(userId);
			if(groupResult.isSuccess()){
				List<PartyUserGroupPo> partyUserGroups=groupResult.getData();
				
					String pgId = null;
					// pgId ends as the last of the user's group ids that equals the executor of
					// some assignment on the task; null means none of the user's groups is
					// assigned.
					if (BeanUtils.isNotEmpty(partyUserGroups)){
						for (PartyUserGroupPo partyUserGroupPo :partyUserGroups){
							String pgIdTemp = partyUserGroupPo.getGroupId();
							BpmTaskAssignRepository bpmTaskAssignRepository = AppUtil.getBean(BpmTaskAssignRepository.class);
							List<BpmTaskAssignPo> bpmTaskAssignPos = bpmTaskAssignRepository.getByTask(taskId);
							for (BpmTaskAssignPo bpmTaskAssignPo : bpmTaskAssignPos){
								String executorId = bpmTaskAssignPo.getExecutor();
								if(StringUtil.isNotEmpty(executorId) && executorId.equals(pgIdTemp)){
									pgId = pgIdTemp;
								}
							}

						}
					}
					
					// The individual assignees are scanned only when no group matched; a group
					// match sets mark directly at the else branch.
					if (!StringUtil.isNotEmpty(pgId)){
						for (Map<String, String> user : users) {
							// 组织
							if ("party".equals(user.get("type"))) {	
								String type = user.get("partyType");
								// For a party assignee, every user of that party (looked up by id
								// and partyType) is fetched, and the current user is searched for
								// among them by user id.
								APIResult<List<DefaultPartyUserPo>> usersResult=partyUserService.findByParty(user.get("id"), type);
								if(!usersResult.isSuccess()){
									throw new BaseException(usersResult.getCause());
								}
								List<User> usersList=cast2User(usersResult.getData());
								if(containsUser(usersList, defaultUser)){
									mark=true;
									break;
								}
							}
							// 人员
							else {								
								if (!user.containsKey("id")) {// 排除非用户类型
									continue;
								}
								// Assignees that carry an id are compared with the current user's
								// id as strings; the first match ends the scan.
								if (userId.equals(user.get("id").toString())) {
									mark=true;
									break;						
								}
							}
						}
					}
					else{
						mark=true;
					}
				
				// 加签
				{
					// Users on running task-change records for this task also count as
					// participants, whatever the checks above found; this block can only set mark,
					// never clear it.
					BpmTaskChangeRepository bpmTaskChangeRepository = AppUtil.getBean(BpmTaskChangeRepository.class);
					users = bpmTaskChangeRepository.findUserByTask(taskId, "running");
					for (Map<String, String> user : users) {
						if (!user.containsKey("id")) {// 排除非用户类型
							continue;
						}
						if (userId.equals(user.get("id").toString())) {
							mark=true;
							break;						
						}
					}
				}
				// 在参与者中，校验操作按钮权限.
				if (mark) {
					// The button check reads the node definition from the task's process
					// definition and node id, then turns the user's party entities into group ids.
					String defId = taskInstPo.getProcDefId();
					String nodeId = taskInstPo.getNodeId();
					final IBpmDefineReader bpmDefineReader = AppUtil.getBean(IBpmDefineReader.class);
					final IBpmNodeDefine taskNodeDef = bpmDefineReader.getNode(defId, nodeId);
					List<PartyEntity> groups = new ArrayList<PartyEntity>();
					IPartyEntityService partyEntityService = AppUtil.getBean(IPartyEntityService.class);
					APIResult<List<PartyEntityPo>> entityResult = partyEntityService.findByAccount(defaultUser.getAccount());
					if (entityResult.isSuccess()) {
						List<PartyEntityPo> pes = entityResult.getData();
						groups.addAll(pes);
						List<String> gids = PartyUtil.partyToGroupId(groups);
						// The action must equal the alias of one of these buttons; returning here
						// is the only way a non-super participant passes.
						List<Button> buttons = BpmButtonUtil.getButtons(taskNodeDef, taskInstPo, defaultUser.getUserId(), gids);
						for (Button button : buttons) {
							if (action.equals(button.getAlias())) {
								return;
							}
						}
					}
					else{
						throw new BaseException(entityResult.getCause());
					}
				}
				// Reached when the user is not a participant, or when no button alias equals the
				// action; the message names the task subject.
				throw new PermissionException("对于任务\"" + taskInstPo.getSubject() + "\",您没有执行该操作的权限.");
			}
			else{
				// A failed group lookup fails the whole check before any assignee is consulted.
				throw new BaseException(groupResult.getCause());
			}		
	}
	
	/**
	 * 判断用户群组中是否包含该用户
	 * @param userList
	 * @param defaultUser
	 * @return
	 */
	private static boolean containsUser(List<User> userList,User defaultUser){
		// Membership is decided by user id equality alone; a null or empty list counts as not
		// containing the user.
		if(BeanUtils.isEmpty(userList))return false;
		for(User u:userList){
			if(u.getUserId().equals(defaultUser.getUserId())) return true;
		}
		return false;
	}

	/**
	 * 将List<DefaultPartyUserPo> 转成List<User> 
	 * @param users
	 * @return
	 */
	private static List<User> cast2User(List<DefaultPartyUserPo> users){
		// A null or empty input gives an empty list; otherwise each DefaultPartyUserPo is added as
		// a User unchanged.
		if(BeanUtils.isEmpty(users))return Collections.emptyList();
		List<User> res=new ArrayList<User>();
		for(DefaultPartyUserPo user:users){
			res.add(user);
		}
		return res;
	}
}
