/*
 * One search hit with its id, name, picture and seller type; orgType starts at 101.
 */
package com.taobao.subscribe.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchInfo implements IMTOPDataObject {
    public String headUrl;
    public String id;
    public String name;
    public int sellerType;
    public int orgType = 101;
}
