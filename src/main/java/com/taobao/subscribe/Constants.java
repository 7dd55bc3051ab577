/*
 * Holds the shared Api descriptors that the business classes turn into ApiRequest objects: the
 * follow list, the follow action, recommended sellers and the paged all-sellers list.
 */
package com.taobao.subscribe;

import taobao.auction.base.api.Api;

public class Constants {
    public static final Api FOLLOW_LIST_API = new
        Api("mtop.taobao.paimai.follow.getSubscribes", "1.0", true, true);

    public static final Api FOLLOW_DO_API = new
        Api("mtop.taobao.paimai.follow.do", "1.0", true, true);

    public static final Api RECOMMEND_SELLERS_API = new Api(
        "mtop.taobao.paimai.seller.getRecommendSellers", "1.0", true, false);

    public static final Api ALL_SELLERS_V2_API = new Api(
        "mtop.taobao.paimai.seller.getAllSellerV2", "1.0", false, true);
}
