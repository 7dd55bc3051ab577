package com.taobao.common.util;

import android.app.Activity;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SequenceTaskManager {

	private static Map<Integer, List<Activity>> activityGroups = new HashMap<Integer, List<Activity>>();

	/**
	 * Finishes every activity grouped under sequenceId, then drops the group. An id without a
	 * group finishes nothing.
	 */
	public static void finishActivities(int sequenceId) {
		assertOnUiThread();

		// An unknown sequenceId gives null here.
		List<Activity> activities = activityGroups.get(sequenceId);
		if (activities == null) {
			return;
		}
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
		activityGroups.remove(sequenceId);
	}

	private static void assertOnUiThread() {
		if(Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("please call on ui thread");
		}
	}
}
