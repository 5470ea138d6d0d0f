/*
 * Lazily created singleton that keeps opened activities on a static stack.
 */
package com.DorreTor;

import android.app.Activity;

import java.util.Stack;

/**
 * 保存已打开的 Activity
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	/**
	 * The stack is created in the constructor, and addActivity is an instance method, so the stack
	 * exists whenever it is called.
	 */
	private AppManager() {
		activityStack = new Stack<Activity>();
	}

	// 获取单例
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	// 添加Activity到堆栈
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}
}
