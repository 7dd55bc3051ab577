/*
 * Lets ForumHelper sort any serializable item into named groups.
 */
package com.taobao.appraisal.model.treasure.forum;

import java.io.Serializable;

public interface Group extends Serializable {

	/**
	 * 返回分组名称
	 */
	String groupName();
}
