/*
 * Sends analytics events through TBS: a page event tagged with its type, and a begin/end pair for
 * a bid. The pair shares one event id, so trackBidBegin must come before trackBidEnd. Each event
 * stamps the current time as a Date string, and the page and bid-begin events add the user id when
 * a user is present.
 */
package com.taobao.auction.model.live;

import com.taobao.auction.model.user.UserManager;
import com.taobao.statistic.TBS;

import java.util.Calendar;
import java.util.Properties;

import taobao.auction.base.network.model.User;

public class LiveTrack {
    public static void trackPageEvent(String type){
        Properties properties=new Properties();
        properties.put("type", type);
        // With no logged-in user, the userId key is left out rather than sent empty.
        User user= UserManager.getInstance().getUser();
        if (null!=user){
            properties.put("userId", user.userId);
        }
        Calendar calendar=Calendar.getInstance();
        // Stored as Date.toString of the current moment, not as epoch millis.
        properties.put("time",calendar.getTime().toString());
        TBS.Ext.commitEvent("43114", properties);
    }
    
    /**
     * Opens the bid event with the auction id, the price string and the start time. trackBidEnd
     * closes it.
     */
    public static void trackBidBegin(String id,String price){
        Properties properties=new Properties();
        properties.put("auctionId", id);
        properties.put("price",price);
        User user= UserManager.getInstance().getUser();
        if (null!=user){
            properties.put("userId", user.userId);
        }
        Calendar calendar=Calendar.getInstance();
        properties.put("timeStart",calendar.getTime().toString());
        TBS.Ext.commitEventBegin("43115", properties);
    }

    /**
     * Carries only the outcome and the end time. The auction and user come from the matching begin
     * event.
     */
    public static void trackBidEnd(Boolean isSuccess){
        Properties properties=new Properties();
        // Properties rejects null values, so a null isSuccess makes this put throw.
        properties.put("isSuccess", isSuccess);
        Calendar calendar=Calendar.getInstance();
        properties.put("timeEnd",calendar.getTime().toString());
        TBS.Ext.commitEventEnd("43115", properties);
    }
    
    
}
