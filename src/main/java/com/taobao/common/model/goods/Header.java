/*
 * Groups column items and banner items into one header object.
 */
package com.taobao.common.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Header implements IMTOPDataObject {
    public ColumnsItem[] columnsItems;
    public BannerItem[] bannerItems;
}
