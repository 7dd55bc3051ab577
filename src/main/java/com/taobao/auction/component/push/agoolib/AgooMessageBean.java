/*
 * Holds one push message: fields parsed from the JSON body, delivery extras copied in afterwards,
 * and the parsed business payload.
 */
package com.taobao.auction.component.push.agoolib;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AgooMessageBean implements IMTOPDataObject {
    public String id;
    public String type;
    public String channel;
    public String ticker;
    public String title;
    public String text;
    public String sound;
    public String exts;
    public String url;

    public BaseBizObject data;
}
