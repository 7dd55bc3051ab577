/*
 * One page of seller items with paging values and the server time that ItemManager copies into
 * each Item.
 */
package com.taobao.subscribe.model.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemList implements IMTOPDataObject {
    public boolean nextPage;
    public int pageNum;
    public int pageSize;
    public long serverTimeLong;
    public Item[] items;
}
