/*
 * One deposit entry, an id and a pno, which PushManager collects from pushes.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForegiftItem implements IMTOPDataObject {

    public long id;
    public String pno;

}
