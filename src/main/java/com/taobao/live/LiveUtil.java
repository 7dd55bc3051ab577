/*
 * Builds a BidMsg of the given type with exactly one Msg holding the given text. The message and
 * the entry carry the same two fixed clrs values, and isNoOrder is set to true.
 */
package com.taobao.live;

import com.taobao.live.model.live2.apush.BidMsg;
import com.taobao.live.model.live2.apush.Msg;

public final class LiveUtil {
    public static BidMsg buildBidMsg(int curType, String text) {
        BidMsg msg = new BidMsg();
        msg.tp = curType;
        msg.clrs = new int[2];
        msg.clrs[0] = -65534;
        msg.clrs[1] = -8355712;
        msg.list = new Msg[1];
        msg.list[0] = new Msg();
        msg.list[0].txt = text;
        msg.list[0].clrs = new int[2];
        msg.list[0].clrs[0] = -65534;
        msg.list[0].clrs[1] = -8355712;
        msg.isNoOrder = true;
        return msg;
    }
}
