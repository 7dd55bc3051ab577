/*
 * Maps an item of type T to the title of the section it is grouped under.
 */
package com.taobao.auction.ui.adapter.section;

public interface Sectionizer<T> {
  String getSectionTitle(T t);
}
