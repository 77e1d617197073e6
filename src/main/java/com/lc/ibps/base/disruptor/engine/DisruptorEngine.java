/*
 * Runs DisruptorModel work on one background thread and restores the submitter's MDC log context
 * around each run; isDisruptorInvoke reads the property that enables this and defaults to false.
 */
package com.lc.ibps.base.disruptor.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;

import org.slf4j.MDC;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.disruptor.model.DisruptorModel;

/**
 * 异步执行引擎：配置com.lc.disruptor.enabled为true时在后台线程执行，否则调用方直接执行。
 */
@Service
public class DisruptorEngine {

	/**
	 * One thread runs the submitted work one job at a time, in submission order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static boolean isDisruptorInvoke() {
		return AppUtil.getProperty("com.lc.disruptor.enabled", Boolean.class, false);
	}

	/**
	 * 在后台线程带日志上下文执行。
	 */
	public <T> void publishEvent(DisruptorModel<T> model) {
		executor.execute(() -> {
			if (model.getContext() != null) {
				MDC.setContextMap(model.getContext());
			}
			try {
				model.execute();
			} finally {
				// The context is cleared even when the work throws, so it never leaks into the
				// next job on this reused thread.
				MDC.clear();
			}
		});
	}

	@PreDestroy
	public void shutdown() {
		// Stops accepting new work, while already queued jobs still run.
		executor.shutdown();
	}
}
