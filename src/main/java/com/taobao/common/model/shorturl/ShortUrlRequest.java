/*
 * Names the short URL mtop API, version 1.0, with no ecode or session; url carries the long link
 * to shorten.
 */
package com.taobao.common.model.shorturl;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShortUrlRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.getShortUrl";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String url;  //长连接
}
