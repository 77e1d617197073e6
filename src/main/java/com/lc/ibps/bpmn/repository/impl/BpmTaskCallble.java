/*
 * Fills owner names and participant type names on task records by sending the ids gathered by
 * BpmTaskBuilder to the party entity service for translation. transfer either does the work on the
 * calling thread, or, when isMulti is set and the list spans more than one page, splits it into
 * pages run as BpmTaskCallble tasks on a MultiTaskExecutor and waits for them. Every path ends in
 * transfer0, which writes the names onto the task objects it is given; call returns its input
 * list.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.executor.MultiTaskExecutor;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.utils.PageUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.builder.BpmTaskBuilder;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.slf4j.event.Level;

/**
 * 任务执行人名称转换的回调方法
 *
 */
class BpmTaskCallble implements Callable<List<BpmTaskPo>> {
	
	/** 输入数据 */
	private List<BpmTaskPo> input;
	/** 转换服务 */
	private IPartyEntityService partyEntityService;

	public BpmTaskCallble(IPartyEntityService partyEntityService, List<BpmTaskPo> input){
		this.input = input;
		this.partyEntityService = partyEntityService;
	}

	public List<BpmTaskPo> getInput() {
		return input;
	}

	public void setInput(List<BpmTaskPo> input) {
		this.input = input;
	}

	/**
	 * 设置任务的执行人名称和参与者类型名称。<br/>
	 */
	public static void transfer(IPartyEntityService partyEntityService, List<BpmTaskPo> list, int pageSize, boolean isMulti) {
		if(isMulti){
			int totalSize = list.size();
			// This is ceiling division: 25 tasks with page size 10 give (25+9)/10 = 3 pages.
			// pageSize must be positive, or the division fails.
			int pages = (totalSize + pageSize - 1) / pageSize;
			if(pages>1){
				String name = "BpmTask";
				// 多线程运行
				MultiTaskExecutor executor = new MultiTaskExecutor(name);
				List<BpmTaskPo> tmpList = null;
				for(int i=1; i<=pages; i++){
					tmpList = PageUtil.buildList(list, i, pageSize, totalSize);
					// Tasks are named "BpmTask.1", "BpmTask.2" and so on; these names are the keys
					// later read from the executor's results.
					executor.addTask(name + "." + i, new BpmTaskCallble(partyEntityService, tmpList));
				}
				executor.start();
				// When waitForTasks reports failure, the first result found empty while iterating
				// the keys causes a BaseException with that task's cause.
				if(!executor.waitForTasks()){
					// 有执行失败的线程
					Map<String, ?> results = executor.getResults();
					Iterator<String> ite = results.keySet().iterator();
					while(ite.hasNext()){
						String key = ite.next();
						if(BeanUtils.isEmpty(results.get(key))){
							throw new BaseException(executor.getCause(key));
						}
					}
				}
			}else{
				transfer0(partyEntityService, list);
			}
		}else{
			transfer0(partyEntityService, list);
		}
	}
	
	/**
	 * 设置任务的执行人名称和参与者类型名称。<br/>
	 */
	private static void transfer0(IPartyEntityService partyEntityService, List<BpmTaskPo> list) {
		// A fresh id names this run's stopwatch, and every stop/start call and the final print use
		// the same id.
		String localId = UniqueIdUtil.getId();
		String step = "stop watch pending transfer0";
		try {
			StopWatchUtil.initAndStartLocal(localId, Level.DEBUG, step, "buildTrans");
			// The current user id is read on whatever thread runs this code, including executor
			// threads.
			PartyEntityTransVo trans = BpmTaskBuilder.buildTrans(list, ContextUtil.getCurrentUserId());// 设置转换对象
			StopWatchUtil.stopAndStartNewLocal(localId, step, "trans");
			APIResult<PartyEntityTransResultVo> result = partyEntityService.trans(trans);// 设置执行人
			// This exception is caught below and wrapped in another BaseException.
			if (result.isFailed()) {
				throw new BaseException(result.getCause());
			}
			StopWatchUtil.stopAndStartNewLocal(localId, step, "applyTrans");
			PartyEntityTransResultVo resultVo = result.getData();
			// 设置任务的执行人名称
			for (BpmTaskPo po : list) {
				PartyEntityTransResultVo.TransResultVo vo = resultVo.getTransResultVo(po.getId());// 执行人名称
				// Tasks with no result entry, or with empty name lists, keep their existing
				// values. Several names are joined with commas, e.g. ["A","B"] becomes "A,B".
				if (vo != null) {
					List<String> names = vo.getNames();
					if (BeanUtils.isNotEmpty(names)) {
						po.setOwnerName(StringUtil.join(names.iterator(), ","));
					}
					List<String> partyNames = vo.getTypeNames();
					if (BeanUtils.isNotEmpty(partyNames)) {
						po.setPartyTypeName(StringUtil.join(partyNames.iterator(), ","));
					}
				}
			}

		} catch (Exception e) {
			throw new BaseException(e);
		} finally{
			// Timing is printed even when translation fails.
			StopWatchUtil.stopAndPrintLocal(localId, step);
		}
	}

	@Override
	public List<BpmTaskPo> call() throws Exception {
		transfer0(partyEntityService, this.getInput());
		// transfer treats a page result that BeanUtils sees as empty as a failed page, so
		// returning the filled input list is what marks success.
		return this.getInput();
	}
	
	
}
