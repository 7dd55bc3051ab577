/*
 * Carries a map from Long keys to Item objects as one event payload, keeping the map passed in.
 */
package com.taobao.live.event;

import com.taobao.live.model.live2.Item;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Live2ItemEvent implements IMTOPDataObject {
    public Map<Long,Item> items;

    public Live2ItemEvent(Map<Long,Item> items){
        this.items = items;
    }
}
