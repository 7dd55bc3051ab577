/*
 * One entrance unit parsed from the index reply: images, a name, a category id, a count, and an
 * action label that starts with a default text.
 */
package com.taobao.auction.model.treasure.entrance;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 鉴宝入口单元
 */
public class TreasureIndex implements IMTOPDataObject {
    public String pic;
    public String logoPic;
    public String backgroudPic;
    public String name;
    public String action ="我要提交";
    public long catId;
    public int num;

}
