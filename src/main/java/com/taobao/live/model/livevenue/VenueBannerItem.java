/*
 * One banner entry: a picture and a string value.
 */
package com.taobao.live.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueBannerItem implements IMTOPDataObject {
    public String value;
    public String pic;
}
