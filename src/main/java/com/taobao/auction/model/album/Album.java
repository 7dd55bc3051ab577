/*
 * MTOP data object with an album's title, seller nick, picture URL and string id.
 */
package com.taobao.auction.model.album;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Album implements IMTOPDataObject{
    public String title;
    public String sellerNick;
    public String picUrl;
    public String albumId;
}
