/*
 * One search hit with id, name, seller type and avatar; orgType starts at 101 unless set.
 */
package com.taobao.auction.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchInfo implements IMTOPDataObject {

    public String id;
    public int orgType = 101;
    public String name;
    public int sellerType;
    public String headUrl;
}
