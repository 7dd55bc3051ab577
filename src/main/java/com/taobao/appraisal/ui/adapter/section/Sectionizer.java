/*
 * Maps each item to a string key naming its section.
 */
package com.taobao.appraisal.ui.adapter.section;

public interface Sectionizer<T> {
	public String sectionKey(T item);
}
