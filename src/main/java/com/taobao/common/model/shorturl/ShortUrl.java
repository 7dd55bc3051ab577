/*
 * Response of the short URL call; result holds the returned string.
 */
package com.taobao.common.model.shorturl;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShortUrl implements IMTOPDataObject {
    public String result;   //返回的结果。
}
