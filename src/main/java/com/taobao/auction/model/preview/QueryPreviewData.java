/*
 * Paged preview result that HttpHelper decodes into this type, with page counts, totals, a
 * next-page flag and the items.
 */
package com.taobao.auction.model.preview;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPreviewData implements IMTOPDataObject {
	/**
	 * 总共页数
	 */
	public int pageNum;
	/**
	 * 总共条数
	 */
	public int totalCount;
	/**
	 * 每页条数
	 */
	public int pageSize;
	/**
	 * 是否有下一页数据
	 */
	public boolean nextPage;
	public PreviewItem[] items;
	public int firstPageNum;
}
