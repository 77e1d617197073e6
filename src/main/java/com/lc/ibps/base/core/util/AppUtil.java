/*
 * Holds the Spring ApplicationContext in a static field, set when Spring creates this component,
 * so code outside beans can fetch beans and properties and can publish events.
 */
package com.lc.ibps.base.core.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.stereotype.Component;

/**
 * 应用上下文工具类，持有Spring上下文。
 */
@Component
public class AppUtil implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Every static method reads this field, so they work only after Spring has called this
		// setter.
		context = applicationContext;
	}

	/**
	 * 按类型获取bean。
	 */
	public static <T> T getBean(Class<T> cls) {
		return context.getBean(cls);
	}

	/**
	 * 按名称获取bean，未定义时返回null。
	 */
	public static Object getBean(String beanName) {
		// The check comes first so that an undefined name gives null instead of the exception that
		// getBean throws.
		if (!context.containsBean(beanName)) {
			return null;
		}
		return context.getBean(beanName);
	}

	/**
	 * 读取配置项，没有时返回默认值。
	 */
	public static <T> T getProperty(String key, Class<T> type, T defaultValue) {
		return context.getEnvironment().getProperty(key, type, defaultValue);
	}

	/**
	 * 发布事件。
	 */
	public static void publishEvent(ApplicationEvent event) {
		context.publishEvent(event);
	}
}
