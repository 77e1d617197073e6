/*
 * Loads handler definitions once, when built, from a properties file on the classpath. For each
 * alias it is asked for, it returns a view made by splitting that alias's value on commas.
 */
package com.lc.ibps.bpmn.api.plugin.task;

import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.stereotype.Service;

/**
 * 任务动作处理器配置，读取task-action-handler.properties：别名=名称,支持类型,动作类型。
 */
@Service("taskActionHandlerConfig")
public class TaskActionHandlerConfig {

	private final Properties handlers = new Properties();

	public TaskActionHandlerConfig() throws IOException {
		// If the resource is absent, getResourceAsStream returns null and Properties.load throws,
		// so the bean cannot be built.
		try (InputStream in = getClass().getResourceAsStream("/task-action-handler.properties")) {
			handlers.load(in);
		}
	}

	/**
	 * 取按钮别名对应的处理器定义，未配置时为null。
	 *
	 * @param alias
	 * @return
	 */
	public ITaskActionHandlerDefine getTaskActionHandlerDef(String alias) {
		String def = handlers.getProperty(alias);
		if (def == null) {
			return null;
		}
		// For a value "a, b, c", the getters return a, b and c, trimmed on every call; a value
		// with fewer than three parts throws ArrayIndexOutOfBoundsException only when the missing
		// part is read.
		String[] items = def.split(",");
		return new ITaskActionHandlerDefine() {
			public String getName() {
				return items[0].trim();
			}

			public String getSupportType() {
				return items[1].trim();
			}

			public ActionType getActionType() {
				// valueOf throws IllegalArgumentException when the third part names no ActionType
				// constant, and the check runs on each call rather than at load.
				return ActionType.valueOf(items[2].trim());
			}
		};
	}
}
