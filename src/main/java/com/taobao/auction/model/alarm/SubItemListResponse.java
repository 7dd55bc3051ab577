/*
 * Holds one page of DetailItem results with paging fields and the server time.
 */
package com.taobao.auction.model.alarm;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

public class SubItemListResponse extends AppraisalListResponse<DetailItem>{
    /*结果中的数据列表*/
    public List<DetailItem> items;
    /*是否存在下一页*/
    public boolean nextPage;
    /*起始页码*/
    public int firstPageNum;
    /*当前页码*/
    public int pageNum;
    public int pageSize;
    public int totalCount;
    /**
     * Server time is sent both as a long here and as a string below.
     */
    public long serverTimeLong;
    public String serverTime;
}
