/*
 * Stand-in for the UT analytics SDK's hit builders (not part of the app): a hit is a map of
 * fields that the tracker records.
 */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static final String FIELD_EVENT = "event";
    public static final String FIELD_PAGE = "page";
    public static final String FIELD_ARG1 = "arg1";

    public static final String EVENT_PAGE_ENTER = "page_enter";
    public static final String EVENT_PAGE_LEAVE = "page_leave";
    public static final String EVENT_CONTROL = "control";
    public static final String EVENT_CRASH = "crash";

    public static class UTControlHitBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        public UTControlHitBuilder(String pageName, String controlName) {
            hit.put(FIELD_EVENT, EVENT_CONTROL);
            hit.put(FIELD_PAGE, pageName);
            hit.put(FIELD_ARG1, controlName);
        }

        public UTControlHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                hit.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
