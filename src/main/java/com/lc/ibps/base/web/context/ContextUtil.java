/*
 * Keeps the current user per thread. setCurrentUser stores it, the getters read it, and clearAll
 * removes the entry so that a reused thread does not see an earlier user.
 */
package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.model.User;

/**
 * 当前线程的用户上下文。
 */
public class ContextUtil {

	private static final ThreadLocal<User> CURRENT_USER = new ThreadLocal<User>();

	public static void setCurrentUser(User user) {
		CURRENT_USER.set(user);
	}

	public static User getCurrentUser() {
		return CURRENT_USER.get();
	}

	public static String getCurrentUserId() {
		User user = CURRENT_USER.get();
		// Returns null when no user has been set on this thread.
		return user == null ? null : user.getUserId();
	}

	public static void clearAll() {
		CURRENT_USER.remove();
	}
}
