/*
 * One page of preview results: paging flag and counts, plus the album items.
 */
package com.taobao.goods.module.preview;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPreviewData implements IMTOPDataObject {

	public boolean nextPage;

	public int totalCount;

	public int firstPageNum;

	public int pageNum;

	public int pageSize;

	public PreviewItem[] items;

}
