/*
 * Request parameters for a keyword item search; ItemManager.searchItems fills it with a page size
 * of 30 and sends it through HttpHelper.request.
 */
package com.taobao.treasure.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * <p>搜索请求</p>
 */
public class ItemListSearchRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.search";
	public String VERSION = "1.0";
	private boolean NEED_SESSION;
	public boolean NEED_ECODE = false;

	// 关键字
	public String keyword;

	// 页码
	public int page;

	// 每页条数
	public int pageSize;

	// 排序方式
	public int sorder;

	public String sort;

}
