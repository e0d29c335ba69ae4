package com.mk.overseas.sdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the SDK's open activities, newest on top. MKBaseActivity adds each one in onCreate and
 * removes it in onDestroy; the finish methods take activities off the stack as they finish them.
 * The methods are synchronized because some callers (JavaScript bridges) run off the main thread.
 */
public class MKActivityManager {

	/**
	 * Created on first use by getAppManager, under the class lock.
	 */
	private static MKActivityManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private MKActivityManager() {
	}

	public static synchronized MKActivityManager getAppManager() {
		if (instance == null) {
			instance = new MKActivityManager();
		}
		return instance;
	}

	/**
	 * Pushes the activity on top; one already in the stack is not added twice.
	 */
	public synchronized void addActivity(Activity activity) {
		// contains compares by equals, which for activities is identity, so the same instance is
		// never stacked twice.
		if (activity == null || activityStack.contains(activity)) {
			return;
		}
		activityStack.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
	}

	/**
	 * Finishes the top activity; does nothing when the stack is empty.
	 */
	public synchronized void finishActivity() {
		if (activityStack.isEmpty()) {
			return;
		}
		// Popped before finishing, so the later removeActivity from onDestroy finds nothing to
		// remove.
		Activity activity = activityStack.pop();
		// An activity that is already finishing is still taken off the stack, but finish is not
		// called on it again.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * Finishes every activity in the stack whose class is exactly cls.
	 */
	public synchronized void finishActivity(Class<?> cls) {
		// Matches are collected first, because removing from the stack while iterating it would
		// throw ConcurrentModificationException.
		List<Activity> matches = new ArrayList<Activity>();
		for (Activity activity : activityStack) {
			// Exact class only: an instance of a subclass of cls is not finished.
			if (activity.getClass().equals(cls)) {
				matches.add(activity);
			}
		}
		for (Activity activity : matches) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every activity in the stack, top first, and empties it.
	 */
	public synchronized void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

}
