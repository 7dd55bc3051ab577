/*
 * Album data carried by a push; when PushManager merges pushes, it keeps only the album from the
 * push with the highest id.
 */
package com.taobao.live.model.live2.apush;

import com.taobao.live.model.live2.DealInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlbumPush implements IMTOPDataObject {
    public long id;
    public String tt;
    public String pic;
    public long st;
    /**
     *0,"待开拍",
     1,"开拍中"
     */
    public int sta;
    public DealInfo dealInfo;
}
