/*
 * Splits Group items by the name each reports. Both methods keep names in first-appearance order
 * and return an empty list for a null input.
 */
package com.taobao.appraisal.model.treasure.forum;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ForumHelper {

	public static <T extends Group> ArrayList<String> collectGroupNames(
			List<T> list) {

		ArrayList<String> niceTries = new ArrayList<String>();
		if (list == null)
			return niceTries;

		for (T action : list) {
			// contains scans the list, so duplicates are dropped at a cost linear in the names
			// found so far.
			if (!niceTries.contains(action.groupName())) {
				niceTries.add(action.groupName());
			}
		}
		return niceTries;
	}

	/**
	 * Groups live in the TreeMap, but result follows sequence, so they come out in first-seen
	 * order rather than sorted: names A, B, A give [[first, third], [second]]. TreeMap rejects
	 * null keys, so groupName must not return null here.
	 */
	public static <T extends Group> ArrayList<List<T>> groupByName(List<T> list) {
		List<String> sequence = new ArrayList<String>();
		TreeMap<String, List<T>> map = new TreeMap<String, List<T>>();
		ArrayList<List<T>> result = new ArrayList<List<T>>();

		if (list == null)
			return result;

		List<T> group;
		for (T action : list) {
			group = map.get(action.groupName());
			if (group == null) {
				group = new ArrayList<T>();
				map.put(action.groupName(), group);
				sequence.add(action.groupName());
			}
			group.add(action);
		}

		for (String key : sequence) {
			result.add(map.get(key));
		}
		return result;
	}
}
