/*
 * One auction item from a seller's list, with its prices, times, bid counts, a status code and the
 * WAITE, DOING and OVER status constants.
 */
package com.taobao.subscribe.model.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Item implements IMTOPDataObject {

    public String id;
    public String pic;
    public String title;
    public long price;
    public String from;

    public long startTimeLong;
    public long endTimeLong;
    public int sellerItemType;

    public int bidCnt;
    public int seer;
    public int delayTimes;
    public int status;

    public static final int WAITE = 0;
    public static final int DOING = 1;
    public static final int OVER = 2;

    public long clientTime;
    public long serverTime;

    /**
     * Estimates the server's current time by adding the client time elapsed since clientTime to
     * serverTime; e.g. serverTime 1000, clientTime 500 and now 800 give 1300. ItemManager sets
     * both fields after a fetch.
     */
    public long getCurrentTime() {
        long currentClientTime = System.currentTimeMillis();
        return serverTime + (currentClientTime - clientTime);
    }
}
