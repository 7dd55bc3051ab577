/*
 * Declares a client built from an Android Context and a user id that accepts string parameter maps
 * for posting.
 */
package org.android.agoo.net.async;

import android.content.Context;

import java.util.Map;


public class ReportClient {

    public ReportClient(Context context, String userId) {
    }

    public void postData(Map<String, String> params) {
    }

    private void post(String url, Map<String, String> params) {
    }
}
