/*
 * One section of a subscribe response: its type uses the constants below, alongside totalNum,
 * serverTime, tapName and the OrgInfo entries in items.
 */
package com.taobao.subscribe.model.subscribe;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubscribeInfo implements IMTOPDataObject {
    
    public static final int TYPE_TUIGUANG = 1;
    public static final int TYPE_TUIJIAN = 2;
    public static final int TYPE_GUANZHU = 3;
    
    public int type;
    public int totalNum;
    public long serverTime;
    public String tapName;
    public List<OrgInfo> items;
}
