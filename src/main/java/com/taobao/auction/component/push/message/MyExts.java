/*
 * Data object with a link, a target id and numeric type and subtype codes.
 */
package com.taobao.auction.component.push.message;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyExts implements IMTOPDataObject {
    public String url;
    public String targetId;
    public int type;
    public int subType;
}
