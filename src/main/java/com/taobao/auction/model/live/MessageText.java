/*
 * Chat message holding the text, the sender name and a time string stamped in HH:mm:ss when the
 * message is built.
 */
package com.taobao.auction.model.live;

import java.text.SimpleDateFormat;
import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MessageText implements IMTOPDataObject {
    public MessageText(String text, String name) {
        super();
        this.text = text;
        this.name = name;
        this.time = format.format(new Date());
    }

    public String text;
    public String name;
    public String time;
    /**
     * One formatter is shared by all instances. SimpleDateFormat keeps internal state, so messages
     * should be built from one thread.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
}
