/*
 * Organization entry held in SubscribeInfo.items and wrapped by Subscribe rows; every field is a
 * plain value filled from the response.
 */
package com.taobao.subscribe.model.subscribe;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrgInfo implements IMTOPDataObject {
    
    public String orgName;
    public String orgDesc;
    public String picUrl;
    public long time;
    public long timeOffset;
    
    public long orgId;
    public int orgType;
    public boolean hasFeed;
}
