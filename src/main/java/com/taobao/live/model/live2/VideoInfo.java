/*
 * Plain data for the live video: room number, key, host and viewing fields.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoInfo implements IMTOPDataObject {
    public String roomNum;
    public String key;
    public String host;
    public String canView;
    public String viewNick;
}
