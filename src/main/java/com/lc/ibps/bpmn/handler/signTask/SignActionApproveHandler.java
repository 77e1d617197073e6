/*
 * Decides the outcome of a countersign node when a participant approves or opposes. If the transit
 * variable signDirect is "1", the action alone sets pass or fail and the task is marked with
 * DIRECT privilege. Otherwise a user with one-ticket privilege decides the outcome alone. Failing
 * that, the votes of the current batch, read from the execution variable signBatch_<nodeId>, are
 * counted against the node's SignRule. Under the WAIT follow mode, completion is held back until
 * every participant has voted.
 */
package com.lc.ibps.bpmn.handler.signTask;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.DecideType;
import com.lc.ibps.bpmn.api.constant.FollowMode;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.constant.VoteResult;
import com.lc.ibps.bpmn.api.constant.VoteType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.api.plugin.task.SignRes;
import com.lc.ibps.bpmn.api.service.BpmBoService;
import com.lc.ibps.bpmn.api.service.SignService;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyOrgService;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SignActionApproveHandler extends AbstractSignActionHandler {
	
	@Resource
	private IBpmDefineReader bpmDefineReader;
	@Resource
    private BpmDefineRepository bpmDefineRepository;
	@Resource
	private BpmApproveRepository bpmApproveRepository;
	@Resource
	private SignService signService;
	@Resource
	private BpmTaskSignRepository bpmTaskSignRepository;
	@Resource
	private BpmBoService bpmBoService;

	@Override
	public SignRes handleByActionType(TaskFinishCmd cmd, BpmDelegateExecution bpmDelegateExecution, String userId) {
		IBpmProcInst instance = (IBpmProcInst) cmd.getVar("processInstance");
		String nodeId = bpmDelegateExecution.getNodeId();
		SignNodeDefine nodeDef = (SignNodeDefine) bpmDefineReader.getNode(instance.getProcDefId(), nodeId);
		String actionName = cmd.getActionName();
		String direct = (String)cmd.getTransitVars("signDirect");
		// If the batch variable is absent, String.valueOf turns it into the text "null".
		if(StringUtil.isNotEmpty(direct) && "1".equals(direct)){
			SignRes result = handleByDirect(actionName);
			String batch = String.valueOf(bpmDelegateExecution.getVariable("signBatch_" + nodeId));
			result.setBatch(batch);
			Integer loopCounter = (Integer) bpmDelegateExecution.getVariable("loopCounter");
			setPrivilege(cmd.getTaskId(), loopCounter, PrivilegeMode.DIRECT.getKey());
			
			return result;
		}
		return handleByRule(cmd, nodeDef, bpmDelegateExecution, instance, userId);
	}
	
	/**
	 * 设置记录权限。
	 * @param taskId
	 * @param loopCounter
	 * @param privilege
	 */
	private void setPrivilege(String taskId, Integer loopCounter, String privilege){
		if(StringUtil.isEmpty(privilege)){
			return;
		}
		
		signService.setPrivilege(taskId, loopCounter, privilege);
	}
	
	/**
	 * 设置会签结果。
	 * 
	 * <pre>
	 * 1. 人工干预记录。
	 * 2. 内部投票
	 * </pre>
	 * 
	 * @param taskId
	 * @param loopCounter
	 * @param signResult
	 */
	private void setSignResult(String taskId, Integer loopCounter, String signResult){
		if(StringUtil.isEmpty(signResult)){
			return;
		}
		
		signService.setSignResult(taskId, loopCounter, signResult);
	}
	
	private SignRes handleByDirect(String actionName) {
		SignRes result = new SignRes(true, NodeStatus.AGREE_SIGN_PASS_CANCEL);
		// Any action other than the AGREE key, not only OPPOSE, gives the failing status.
		if (!actionName.equals(NodeStatus.AGREE.getKey())) {
			result = new SignRes(true, NodeStatus.OPPOSE_SIGN_NOPASS_CANCEL);
		}	
		
		return result;
	}

	private SignRes handleByRule(TaskFinishCmd cmd, SignNodeDefine nodeDef, BpmDelegateExecution bpmDelegteExecution, IBpmProcInst processInstance, String userId) {

		String instId = cmd.getInstId();
		
		String nodeId = bpmDelegteExecution.getNodeId();

		String batch = String.valueOf(bpmDelegteExecution.getVariable("signBatch_" + nodeId));
		//该批次的投票信息
		List<BpmTaskSignPo> list = bpmTaskSignRepository.getVoteByInstNode(instId, nodeId, batch);

		// The list holds every participant of the batch, so signSize is the total used for
		// percentages.
		int signSize = list.size();
		int aggreeCount = getAmount(list, VoteResult.AGREE);
		int opposeCount = getAmount(list, VoteResult.OPPOSE);
		int notVoteAmount = getAmount(list, VoteResult.NO);
		// A batch counts as finished once no record still has VoteResult.NO, which also holds for
		// an empty list.
		boolean isFinished = notVoteAmount == 0;
		SignRule rule = nodeDef.getSignRule();
		//判断是否有一票否决权。
		
		SignRes result = getByOneTicket(cmd, nodeDef, bpmDelegteExecution, processInstance, userId);
		// A one-ticket decision takes the place of vote counting, so the rule is only used when
		// getByOneTicket returns null.
		if(result == null){
			result = getResult(rule, aggreeCount, opposeCount, signSize, isFinished);
		}
		
		if (FollowMode.WAIT.equals(rule.getFollowMode())) {
			// WAIT mode applies to one-ticket results too: the status stays, but the node is not
			// completed until everyone has voted.
			if (!isFinished && result.isComplete()) {
				result.setComplete(false);
			}
		}
		result.setBatch(batch);
		return result;
	}

	/**
	 * 根据授权判断加签。
	 * 
	 * @param cmd
	 * @param nodeDef
	 * @param bpmDelegteExecution
	 * @param bpmProcessInstance
	 * @param userId
	 * @return
	 */
	private SignRes getByOneTicket(TaskFinishCmd cmd, SignNodeDefine nodeDef, BpmDelegateExecution bpmDelegteExecution, IBpmProcInst bpmProcessInstance, String userId) {
		
		String actionName = cmd.getActionName();
		// Actions other than agree and oppose, such as intervention records, never use the
		// one-ticket path.
		if(!NodeStatus.AGREE.getKey().equals(actionName) && !NodeStatus.OPPOSE.getKey().equals(actionName) ){
			//干预记录。
			return null;
		}

		boolean hasOneTicket = getHasOneTicket(bpmDelegteExecution, nodeDef, bpmProcessInstance, userId);
		if(!hasOneTicket){
			return null;
		}
		String batch = String.valueOf(bpmDelegteExecution.getVariable("signBatch_" + nodeDef.getNodeId()));
		//已经设置了一票通过或者一票否决。
		String resultVarName = "signResult_" + batch + "_" + bpmDelegteExecution.getNodeId();
		String resultVar = (String)bpmDelegteExecution.getVariable(resultVarName);
		
		if(StringUtil.isEmpty(resultVar)){
			resultVar = actionName;
			
			Integer loopCounter = (Integer) bpmDelegteExecution.getVariable("loopCounter");
			setPrivilege(cmd.getTaskId(), loopCounter, PrivilegeMode.ONETICKET.getKey());
			setSignResult(cmd.getTaskId(), loopCounter, actionName);
			
			bpmDelegteExecution.setVariable(resultVarName, resultVar);
		}
	
		if(StringUtil.isNotEmpty(resultVar)){
			SignRes result =  new SignRes(true, NodeStatus.AGREE_SIGN_PASS_CANCEL);
			result.setBatch(batch);
			if(NodeStatus.OPPOSE.getKey().equals(resultVar)){
				// This replacement result has no batch set here; handleByRule sets the batch on
				// whatever result it returns.
				result = new SignRes(true, NodeStatus.OPPOSE_SIGN_NOPASS_CANCEL);
			}
			
			return result;
		}
		return null;
	}

	/**
	 * 根据规则获取加签结果。
	 * 
	 * @param rule
	 * @param agreeAmount
	 * @param opposeAmount
	 * @param totalAmount
	 * @param isFinished
	 * @return
	 */
	private SignRes getResult(SignRule rule, int agreeAmount, int opposeAmount, int totalAmount, boolean isFinished) {

		SignRes result = new SignRes();
		DecideType decideType = rule.getDecideType();
		int voteAmount = rule.getVoteAmount();
		
	
		if (DecideType.AGREE.equals(decideType)) {
			// 赞成票占比
			if (VoteType.PERCENT.equals(rule.getVoteType())) {
				// Percent mode turns agree votes into a truncated integer percentage, for example
				// 2 of 3 gives 66 and 3 of 5 gives 60, which meets a voteAmount of 60. With no
				// records, 0f/0f is NaN and the int cast gives 0.
				agreeAmount = (int) ((float) agreeAmount / (float) totalAmount * 100f);
			}
			if (agreeAmount >= voteAmount) {
				result.setComplete(true);
				result.setNodeStatus(NodeStatus.AGREE_SIGN_PASS_CANCEL);
			} else {//赞成票不足，直接失败
				result.setNodeStatus(NodeStatus.OPPOSE_SIGN_NOPASS_CANCEL);
			}
			// Once everyone has voted, the node completes even when the threshold was missed, so
			// the failing status set above takes effect.
			if (isFinished) {
				result.setComplete(true);
			}
		} else {
			// 反对票占比
			if (VoteType.PERCENT.equals(rule.getVoteType())) {
				// Oppose mode mirrors agree mode: reaching voteAmount in oppose votes fails the
				// node at once, otherwise it is marked as passing.
				opposeAmount = (int) ((float) opposeAmount / (float) totalAmount * 100f);
			}
			if (opposeAmount >= voteAmount) {
				result.setComplete(true);
				result.setNodeStatus(NodeStatus.OPPOSE_SIGN_NOPASS_CANCEL);
			} else {//反对票不足，直接通过
				result.setNodeStatus(NodeStatus.AGREE_SIGN_PASS_CANCEL);
			}
			if (isFinished) {
				result.setComplete(true);
			}
		}
		return result;
	}

	private int getAmount(List<BpmTaskSignPo> list, VoteResult voteResult) {
		int count = 0;
		for (BpmTaskSignPo signData : list) {
			// Votes are matched by comparing the VoteResult key with the stored vote string.
			if (voteResult.getKey().equals(signData.getVoteResult())) {
				count++;
			}
		}
		return count;
	}
	
	private boolean getHasOneTicket(BpmDelegateExecution bpmDelegteExecution, SignNodeDefine nodeDef, IBpmProcInst bpmProcessInstance, String userId) {
		DataObjectModel dataObjects = bpmBoService.getDataObjectModelByInst(bpmProcessInstance);
		Map<String, Object> vars = bpmDelegteExecution.getVariables();
		List<String> orgIds = new ArrayList<>();

		IPartyOrgService orgService = AppUtil.getBean(IPartyOrgService.class);
		APIResult<List<PartyOrgPo>> result = orgService.findByUserId(userId);
		
		List<PartyOrgPo> PartyOrgPoList = null;
		// If the organization lookup fails, a BaseException carrying the service's cause is thrown
		// instead of treating the user as having no organizations.
		if (result.isSuccess()) {
			PartyOrgPoList = result.getData();
		} else {
			throw new BaseException(result.getCause());
		}
		
		convert(orgIds, PartyOrgPoList);
		
		List<PrivilegeMode> list = signService.getPrivilege(userId, orgIds, nodeDef, vars, dataObjects);
		// Either the ALL privilege or the ONETICKET privilege grants a deciding vote.
		if(list.contains(PrivilegeMode.ALL) || list.contains(PrivilegeMode.ONETICKET)){
			return true;
		}
		
		return false;
	}

	private void convert(List<String> orgIds, List<PartyOrgPo> PartyOrgPoList) {
		for (PartyOrgPo org : PartyOrgPoList) {
			orgIds.add(org.getId());
		}
	}

}
