/*
 * Stand-in for the older TBS analytics facade (not part of the app): hands its calls to the UT
 * analytics stand-in, so TBS hits land in the same in-memory record.
 */
package com.taobao.statistic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.Properties;

public class TBS {

    public static void updateSessionProperties(Properties properties) {
        UTAnalytics.getInstance().updateSessionProperties(properties);
    }

    public static class Page {
        /** The page is known by its name: it shows under the title until leave(pageName). */
        public static void enterWithPageName(String pageName, String title) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(pageName, title);
        }

        public static void leave(String pageName) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageName);
        }

        public static void buttonClicked(String controlName) {
            String page = UTPageHitHelper.getInstance().getCurrentPageName();
            UTAnalytics.getInstance().getDefaultTracker()
                    .send(new UTHitBuilders.UTControlHitBuilder(page, controlName).build());
        }
    }
}
