/*
 * One row of a search list, where type is one of TYPE_LABEL, TYPE_ITEM or TYPE_ITEM_MORE and label
 * or info holds the row's content.
 */
package com.taobao.subscribe.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Search implements IMTOPDataObject {
    public static final int TYPE_LABEL = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_ITEM_MORE = 2;


    public String label;
    public SearchInfo info;
    public int type;
}
