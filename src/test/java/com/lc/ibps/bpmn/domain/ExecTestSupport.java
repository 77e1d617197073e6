/*
 * Base class for execution-record tests. Before each test it stores a fresh definition, creates an
 * instance on it, and installs a task-finish command in the context. Subclasses then play the
 * engine's part: task saves a task and registers a stub engine task and execution, push records it
 * and reads its row back, and finish makes that row the execution's parent and puts the task in
 * the command. The tasks map keeps every saved task by id so finish and the tests can hand it to
 * the command.
 */
package com.lc.ibps.bpmn.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Before;
import org.springframework.context.ApplicationContext;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.TaskTestUtil;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.persistence.dao.BpmExecDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmExecSeqRepository;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateExecution;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateTask;
import com.lc.ibps.bpmn.stub.engine.StubNatProInstanceService;
import com.lc.ibps.bpmn.stub.engine.StubNatTaskService;

/**
 * 执行记录测试基类：每个测试一个流程实例及其命令，测试代替引擎创建任务与执行。
 */
public abstract class ExecTestSupport extends BaseTest {

	@Resource
	protected BpmExecRepository execRepository;
	@Resource
	protected BpmExecSeqRepository seqRepository;
	@Resource
	protected BpmExecDao execDao;
	@Resource
	protected StubNatTaskService natTaskService;
	@Resource
	protected StubNatProInstanceService natProInstanceService;
	@Resource
	protected ApplicationContext context;
	@Resource
	protected BpmApproveRepository approveRepository;

	protected String defId;
	protected BpmInstPo inst;
	protected IbpsTaskFinishCmd cmd;
	/** 任务ID -> 任务 */
	protected Map<String, BpmTaskPo> tasks = new HashMap<String, BpmTaskPo>();

	@Before
	public void startInst() {
		// A new key on each run keeps every test on its own definition.
		defId = BpmnTestUtil.store(BpmnTestUtil.key(), BpmnTestUtil.read("exec-trail.xml"));
		inst = TaskTestUtil.inst(defId, "execTrail", null);
		cmd = cmd(inst);
	}

	protected IbpsTaskFinishCmd cmd(BpmInstPo bpmInst) {
		IbpsTaskFinishCmd actionCmd = new IbpsTaskFinishCmd();
		actionCmd.setInstId(bpmInst.getId());
		// Registering the command makes it the current one, and calling cmd again replaces it.
		// Tests do this when they start or build another instance.
		BpmnContextUtil.setActionCmd(actionCmd);
		return actionCmd;
	}

	/**
	 * 引擎在节点上创建任务：保存任务，登记引擎任务及其执行，parentExecId为执行上的上一执行记录。
	 */
	protected StubBpmDelegateTask task(BpmInstPo bpmInst, String nodeId, String parentExecId, MultiInstanceType type) {
		// The task name equals the node id, and the assignee is always "u1".
		BpmTaskPo po = TaskTestUtil.task(bpmInst, nodeId, nodeId, "u1");
		StubBpmDelegateExecution execution = new StubBpmDelegateExecution(UniqueIdUtil.getId(), bpmInst.getBpmnInstId(), nodeId);
		execution.setMultiInstanceType(type);
		execution.setVariable("processDefId_", bpmInst.getProcDefId());
		execution.setVariable("instanceId_", bpmInst.getId());
		// Without a parent id the variable stays unset, which push records as source "0".
		if (parentExecId != null) {
			execution.setVariable("parentExecId_", parentExecId);
		}
		StubBpmDelegateTask task = new StubBpmDelegateTask(po.getId(), nodeId, null, execution);
		// The task is registered three ways: with the stub engine so finish can look it up by id,
		// in the context where push reads it, and in the local map.
		natTaskService.addTask(task);
		BpmnContextUtil.addTask(po);
		tasks.put(po.getId(), po);
		return task;
	}

	/**
	 * 创建任务并记录其执行，返回任务的执行记录。
	 */
	protected BpmExecPo push(String nodeId, String parentExecId, MultiInstanceType type) {
		StubBpmDelegateTask task = task(inst, nodeId, parentExecId, type);
		execRepository.newInstance().push(task);
		return execRepository.getByTaskId(task.getId());
	}

	protected BpmExecPo push(String nodeId, String parentExecId) {
		return push(nodeId, parentExecId, MultiInstanceType.NO);
	}

	/**
	 * 任务完成：其执行上的上一记录为该任务的记录，命令持有该任务。
	 */
	protected StubBpmDelegateTask finish(BpmExecPo taskExec) {
		StubBpmDelegateTask task = (StubBpmDelegateTask) natTaskService.getByTaskId(taskExec.getTaskId());
		// Overwriting the parent variable makes the next node recorded on this execution link from
		// the finished task's row.
		task.getExecution().setVariable("parentExecId_", taskExec.getId());
		cmd.addTransitVars("bpmTask_", tasks.get(taskExec.getTaskId()));
		return task;
	}

	/**
	 * 实例在节点上待审批的意见。
	 */
	protected void pendingApproval(String nodeId) {
		BpmApprovePo approve = new BpmApprovePo();
		approve.setProcInstId(inst.getId());
		approve.setNodeId(nodeId);
		approve.setStatus("pending");
		approveRepository.newInstance(approve).create();
	}

	/**
	 * Writes the whole row back through the DAO, not just the status.
	 */
	protected void setStatus(BpmExecPo po, Short status) {
		po.setExecStatus(status);
		execDao.update(po);
	}

	protected List<BpmExecPo> rows(String nodeId) {
		// A null status matches rows of every status.
		return execRepository.findByInstNodeStatus(inst.getId(), nodeId, null);
	}

	protected String srcOf(BpmExecPo po) {
		// Returns the source of the first incoming sequence only. A joined gateway with two
		// incoming links yields just one, and a row with none makes get(0) throw.
		return seqRepository.findByTargetExecId(po.getId()).get(0).getSrcExecId();
	}
}
