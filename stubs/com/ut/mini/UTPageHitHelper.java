/*
 * Stand-in for the UT analytics SDK's page bookkeeping (not part of the app): the name each page
 * object shows under, and the name of the page that appeared last. A name given by updatePageName
 * stays with the page object and wins over the name it appears with.
 */
package com.ut.mini;

import java.util.Map;
import java.util.WeakHashMap;

public class UTPageHitHelper {

    private static final UTPageHitHelper instance = new UTPageHitHelper();

    private final Map<Object, String> shownPages = new WeakHashMap<Object, String>();
    private final Map<Object, String> updatedNames = new WeakHashMap<Object, String>();
    private Object currentPage;
    private String currentPageName;

    public static UTPageHitHelper getInstance() {
        return instance;
    }

    /** The stand-in never tracks pages on its own: only the app's calls record them. */
    public void turnOffAutoPageTrack() {
    }

    public synchronized String getCurrentPageName() {
        return currentPageName;
    }

    /** Returns the name the page is recorded under. */
    synchronized String pageAppear(Object page, String pageName) {
        String name = page != null && updatedNames.containsKey(page) ? updatedNames.get(page) : pageName;
        if (page != null) {
            shownPages.put(page, name);
        }
        currentPage = page;
        currentPageName = name;
        return name;
    }

    /** Returns the name the page appeared under, or null if it is not showing. */
    synchronized String pageDisAppear(Object page) {
        if (page == currentPage) {
            currentPage = null;
        }
        return page == null ? null : shownPages.remove(page);
    }

    synchronized void updatePageName(Object page, String pageName) {
        if (page == null) {
            return;
        }
        updatedNames.put(page, pageName);
        if (shownPages.containsKey(page)) {
            shownPages.put(page, pageName);
        }
        if (page == currentPage) {
            currentPageName = pageName;
        }
    }
}
