/*
 * Holds a map from Long keys to Items. The constructor keeps the caller's map reference, so later
 * changes to that map show through the event.
 */
package com.taobao.auction.event;

import com.taobao.auction.model.live2.Item;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 拍品刷新
 */
public class Live2ItemEvent implements IMTOPDataObject {

    public Live2ItemEvent(Map<Long, Item> items) {
        this.items = items;
    }

    //消息体
    public Map<Long, Item> items;

}
