/*
 * One recommended organisation entry with its name, picture, fan count, type codes and follow
 * flags; serverTime is kept as a string.
 */
package com.taobao.subscribe.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrgRecommendInfo implements IMTOPDataObject {

    public String headUrl;
    public String name;
    public long id;
    public String type;
    public int fansCnt;
    public int sellerType;
    public String desc;
    public boolean self;
    public boolean follow;
    public String serverTime;


}
