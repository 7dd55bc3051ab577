/*
 * Stand-in for the feedback SDK's push of developer replies (outside service, not on Maven
 * Central): there is no push channel here, so init has nothing to start.
 */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {
    private static FeedbackPush instance;

    private FeedbackPush() {
    }

    public static synchronized FeedbackPush getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPush();
        }
        return instance;
    }

    public void init(boolean notify) {
    }
}
