/*
 * One recommended organisation, as listed in OrgRecommendListResponse.result. It holds id, name,
 * description, avatar, a String type and an int sellerType, follow state and fan count.
 */
package com.taobao.auction.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrgRecommendInfo implements IMTOPDataObject {
    /**
     * 机构ID
     */
    public long id;
    /**
     * 是否法院拍卖
     */
    public String type;
    /**
     * 描述
     */
    public String desc;
    /**
     * 机构名称
     */
    public String name;
    /**
     * 机构头像
     */
    public String headUrl;
    /**
     * 机构类型
     */
    public int sellerType;
    /**
     * 是否已关注
     */
    public boolean follow;
    /**
     * 粉丝数
     */
    public int fansCnt;
    public boolean self;
    public String serverTime;
}
