package com.taobao.common.app;

/**
 * 界面导航条
 */
public abstract class AuctionActionBar {
}
