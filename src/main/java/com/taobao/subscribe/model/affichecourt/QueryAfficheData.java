/*
 * One page of notices returned for an AfficheRequest, with paging counts and a hasNext flag.
 */
package com.taobao.subscribe.model.affichecourt;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryAfficheData implements IMTOPDataObject {
	public boolean hasNext;
	public AfficheItem[] noticeList;
	public int pageNo;
	public int pageSize;
	public int totalCount;
}
