/*
 * Goods exhibition response, holding arrays of column items, banner items and ad items.
 */
package com.taobao.common.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryGoodsData implements IMTOPDataObject {
    public ColumnsItem[] columns;
    public BannerItem[] banners;
    public ADItem[] goods;
}
