/*
 * One page of items from a listing call; ItemManager copies serverTimeLong into every item so each
 * can compute the current time.
 */
package com.taobao.treasure.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 标的列表描述返回。用于动态属性的填充
 */
public class ItemList implements IMTOPDataObject {
    public Item[] items;
    //当前页数
    public int pageNum;
    //当前页大小
    public int pageSize;
    //是否还有下一页
    public boolean nextPage;
    //当前时间戳
    public long serverTimeLong;
}
