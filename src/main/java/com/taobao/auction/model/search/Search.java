/*
 * One row of a search list, whose type marks it as a label, an item or a more entry.
 */
package com.taobao.auction.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Search implements IMTOPDataObject {

    public static final int TYPE_LABEL = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_ITEM_MORE = 2;

    public int type;

    public String label;
    public SearchInfo info;
}
