/*
 * Serializable items exposing the name that ForumHelper groups them by.
 */
package com.taobao.auction.model.treasure.forum;

import java.io.Serializable;

public interface Group extends Serializable {
    String groupName();
}
