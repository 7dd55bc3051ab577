/*
 * Adds nothing to AuctionIntentService; it only gives it a concrete class name here.
 */
package com.taobao.auction;

import com.taobao.auction.component.push.AuctionIntentService;

public class TaobaoIntentService extends AuctionIntentService {

}
