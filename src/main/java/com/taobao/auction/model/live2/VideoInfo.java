/*
 * Video stream details: host, key, room number, viewer nick and a view permission string.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoInfo implements IMTOPDataObject {

    public String canView;
    public String host;
    public String key;
    public String roomNum;
    public String viewNick;

}
