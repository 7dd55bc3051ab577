/*
 * Empty abstract class with no members or behavior of its own.
 */
package com.taobao.auction.app;

public abstract class AuctionActionBar{
}
