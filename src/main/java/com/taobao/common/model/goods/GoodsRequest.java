/*
 * Names the mtop API and version 2.0 used to fetch the goods exhibition, with ecode switched off.
 */
package com.taobao.common.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.client.getGoodsExhibition";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;
}
