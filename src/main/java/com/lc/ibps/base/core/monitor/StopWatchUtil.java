/*
 * Keeps named Spring StopWatches in static concurrent maps keyed by a local id the caller chooses,
 * so one timing can span several methods. Calls go in this order: init, then any number of
 * stop-and-start steps, then stopAndPrint, which removes the entry and logs each task's time.
 */
package com.lc.ibps.base.core.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.springframework.util.StopWatch;

/**
 * 按标识记录的分段计时。
 */
public class StopWatchUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(StopWatchUtil.class);
	private static final Map<String, StopWatch> WATCHES = new ConcurrentHashMap<String, StopWatch>();
	private static final Map<String, Level> LEVELS = new ConcurrentHashMap<String, Level>();

	public static void initAndStartLocal(String localId, Level level, String id, String taskName) {
		StopWatch watch = new StopWatch(id);
		// Initialising the same local id again replaces the earlier watch.
		WATCHES.put(localId, watch);
		// The level is stored with the watch so the final print uses the level chosen at init.
		LEVELS.put(localId, level);
		watch.start(taskName);
	}

	public static void stopAndStartNewLocal(String localId, String id, String taskName) {
		StopWatch watch = WATCHES.get(localId);
		// Ids that are unknown or already printed are ignored rather than failing.
		if (watch == null) {
			return;
		}
		if (watch.isRunning()) {
			watch.stop();
		}
		watch.start(taskName);
	}

	/**
	 * 停止计时并按初始化时的级别输出。
	 */
	public static void stopAndPrintLocal(String localId, String id) {
		StopWatch watch = WATCHES.remove(localId);
		Level level = LEVELS.remove(localId);
		if (watch == null) {
			return;
		}
		if (watch.isRunning()) {
			watch.stop();
		}
		LOGGER.atLevel(level).log(watch.prettyPrint());
	}
}
