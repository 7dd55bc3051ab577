/*
 * Declares an abstract AuctionActivity subclass that adds no members of its own.
 */
package com.taobao.auction.ui.activity;

import com.taobao.auction.app.AuctionActivity;

public abstract class AbstractSelectorActivity extends AuctionActivity {

}
