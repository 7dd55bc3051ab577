/*
 * Splits items that implement Group by their group name while keeping the order in which names
 * first appear. One method returns the distinct names, the other the items bucketed per name, and
 * both return an empty list for null input.
 */
package com.taobao.auction.model.treasure.forum;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ForumHelper {

    /**
     * contains is a linear scan, so cost grows with items times distinct names; names A, B, A give
     * [A, B].
     */
    public static <T extends Group> ArrayList<String> uniqueGroupNames(List<T> data) {
        ArrayList<String> unique = new ArrayList<String>();
        if (data != null) {
            for (T item : data) {
                if (!unique.contains(item.groupName())) {
                    unique.add(item.groupName());
                }
            }
        }
        return unique;
    }

    /**
     * 分类数据群组
     */
    public static <T extends Group> ArrayList<List<T>> groupByName(List<T> data) {
        // names records first-appearance order, because iterating the TreeMap would give sorted
        // key order; items named B, A, B give [[B1, B2], [A1]], not A first. A null group name
        // makes the TreeMap lookup throw NullPointerException.
        List<String> names = new ArrayList<String>();
        TreeMap<String, List<T>> map = new TreeMap<String, List<T>>();
        ArrayList<List<T>> result = new ArrayList<List<T>>();
        if (data != null) {
            for (T item : data) {
                List<T> group = map.get(item.groupName());
                if (group == null) {
                    group = new ArrayList<T>();
                    map.put(item.groupName(), group);
                    names.add(item.groupName());
                }
                group.add(item);
            }
            for (String name : names) {
                result.add(map.get(name));
            }
        }
        return result;
    }

}
