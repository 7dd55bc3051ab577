/*
 * Stand-in for the UT analytics SDK's tracker (not part of the app): records every page and event
 * hit in memory, in order, and logs it.
 */
package com.ut.mini;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTTracker {

    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public void pageAppear(Object page, String pageName) {
        String name = UTPageHitHelper.getInstance().pageAppear(page, pageName);
        send(pageHit(UTHitBuilders.EVENT_PAGE_ENTER, name));
    }

    public void pageDisAppear(Object page) {
        String pageName = UTPageHitHelper.getInstance().pageDisAppear(page);
        if (pageName != null) {
            send(pageHit(UTHitBuilders.EVENT_PAGE_LEAVE, pageName));
        }
    }

    public void updatePageName(Object page, String pageName) {
        UTPageHitHelper.getInstance().updatePageName(page, pageName);
    }

    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> copy = new HashMap<String, String>(hit);
        synchronized (hits) {
            hits.add(copy);
        }
        UTAnalytics.getInstance().log("hit " + copy);
    }

    /** The hits recorded so far, oldest first. */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return new ArrayList<Map<String, String>>(hits);
        }
    }

    private static Map<String, String> pageHit(String event, String pageName) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put(UTHitBuilders.FIELD_EVENT, event);
        hit.put(UTHitBuilders.FIELD_PAGE, pageName);
        return hit;
    }
}
