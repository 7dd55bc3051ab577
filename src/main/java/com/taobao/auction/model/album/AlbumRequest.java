/*
 * Request for the getAlbumInfoByIdV2 API; the album id is a string here, and pageNum and pageSize
 * default to 1.
 */
package com.taobao.auction.model.album;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlbumRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.getAlbumInfoByIdV2";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;
    public String albumId;
    public int pageNum = 1;
    public int pageSize = 1;
}
