/*
 * Runs named Callables in parallel on a new pool and collects their results by name in insertion
 * order. Call addTask, then start, then waitForTasks; results and causes are filled only by
 * waitForTasks.
 */
package com.lc.ibps.base.framework.executor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.lc.ibps.base.core.util.BeanUtils;

/**
 * 多线程任务执行器：执行一组命名任务并收集结果。
 */
public class MultiTaskExecutor {

	private final String name;
	private final Map<String, Callable<?>> tasks = new LinkedHashMap<String, Callable<?>>();
	private final Map<String, Future<?>> futures = new LinkedHashMap<String, Future<?>>();
	private final Map<String, Object> results = new LinkedHashMap<String, Object>();
	private final Map<String, Throwable> causes = new LinkedHashMap<String, Throwable>();

	public MultiTaskExecutor(String name) {
		this.name = name;
	}

	public void addTask(String taskName, Callable<?> task) {
		tasks.put(taskName, task);
	}

	public void start() {
		// The pool size is the task count capped at twice the processor count: 5 tasks on 4
		// processors give 5 threads, and 20 give 8. At least one task must be added first, because
		// Executors rejects a size of 0. Every thread is given this executor's name.
		ExecutorService pool = Executors.newFixedThreadPool(Math.min(tasks.size(), Runtime.getRuntime().availableProcessors() * 2),
				r -> new Thread(r, name));
		tasks.forEach((taskName, task) -> futures.put(taskName, pool.submit(task)));
		// Shutdown only blocks new submissions; queued tasks still run, and the threads end
		// afterwards.
		pool.shutdown();
	}

	/**
	 * 等待全部任务结束，全部返回非空结果时为true。
	 */
	public boolean waitForTasks() {
		boolean success = true;
		for (Map.Entry<String, Future<?>> entry : futures.entrySet()) {
			Object result = null;
			try {
				result = entry.getValue().get();
			} catch (ExecutionException e) {
				causes.put(entry.getKey(), e.getCause());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				causes.put(entry.getKey(), e);
			}
			// A failed task still gets an entry, with a null result, and its cause is stored
			// separately.
			results.put(entry.getKey(), result);
			// Any failure or empty result, such as "" or an empty list, makes the whole run false,
			// but the loop still waits for the remaining tasks.
			success &= BeanUtils.isNotEmpty(result);
		}
		return success;
	}

	public Map<String, ?> getResults() {
		return results;
	}

	public Throwable getCause(String taskName) {
		return causes.get(taskName);
	}
}
