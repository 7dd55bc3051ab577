/*
 * Request for the getAlbumInfoByIdV3 API with a long album id; the album id and paging fields
 * default to 0 and sorts to null until a caller sets them.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlbumListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.getAlbumInfoByIdV3";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public long albumId = 0;
    public long pageSize = 0;
    public String sorts = null;
    public long pageNum = 0;
}
