/*
 * One entry of the explore page; type holds H5, CATEGORY or SEARCH, alongside a title, value,
 * picture and link.
 */
package com.taobao.auction.model.explore;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExploreCategory implements IMTOPDataObject {
    public final static int H5 = 1;
    public final static int CATEGORY = 2;
    public final static int SEARCH = 3;

    public int type;
    public String title;
    public String value;
    public String pic;
    public String url;
}
