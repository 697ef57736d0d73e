/*
 * Looks through up to 100 running tasks for one whose base activity is in this app's package and
 * which still holds an activity.
 */
package com.weldabex.library.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Tools {

	/**
	 * 应用的任务里是否还有界面
	 */
	public static boolean isAppRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Since Android 5.0, this list may hold only the caller's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.numActivities > 0 && task.baseActivity != null
						&& context.getPackageName().equals(task.baseActivity.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}
}
