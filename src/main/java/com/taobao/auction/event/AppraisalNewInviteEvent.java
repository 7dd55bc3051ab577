package com.taobao.auction.event;

/**
 * 新的寄卖邀约事件
 */
public class AppraisalNewInviteEvent {
}
