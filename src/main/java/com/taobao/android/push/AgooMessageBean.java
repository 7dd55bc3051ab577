/*
 * Plain holder for a push message's text fields, with its structured payload carried in data.
 */
package com.taobao.android.push;

public class AgooMessageBean {
    public String channel;
    public String exts;
    public String id;
    public String sound;
    public String text;
    public String ticker;
    public String title;
    public String url;
    public BaseBizObject data;
    public String type;
}
