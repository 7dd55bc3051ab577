/*
 * Seller profile decoded by SellerInfoManager.getSellerInfo and stored in the default cache; it
 * can be copied with clone.
 */
package com.taobao.subscribe.model.sellerInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SellerInfo implements Cloneable, IMTOPDataObject {

    public String id;
    
    public String name;
    
    public String headUrl;
    
    public int sellerType;
    
    public int spreadType;

    public String authenticateIcon;

    public String authenticateDesc;
    
    public String desc;

    public String settlerCats;
    
    public int albumCnt;
    
    public String serverTime;
    
    public int fansCnt;
    
    public boolean follow;
    
    public int auctionCnt;
    
    public String type;
    
    public boolean self;

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

}
