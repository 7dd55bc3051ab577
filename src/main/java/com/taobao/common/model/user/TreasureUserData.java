/*
 * Holds the user profile parsed from the treasure getUser response and cached under
 * "UserContactManager".
 */
package com.taobao.common.model.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureUserData implements IMTOPDataObject {
    public String name;
    public String tel;
    public boolean appraiser; //当前是否是鉴定师
    public long catId;    //对应鉴定师类目tree的id
    public int carCatId;
    public int bagCatId;
}
