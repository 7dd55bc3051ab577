/*
 * Runs an update delegate on a background thread through AsyncTask and reports to an optional
 * callback before and after. onPreExecute calls callback.a(context) on the thread that starts the
 * task. onPostExecute calls callback.a(context, result) on the main thread with whatever
 * delegate.a returned.
 */
package com.alibaba.android.update;

import android.content.Context;
import android.os.AsyncTask;


public class DefaultUpdateProcessor {

    Context context;

    public DefaultUpdateProcessor(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void runUpdate(final IUpdateDelegate delegate, final IUpdateCallback callback) {
        // With a null delegate nothing runs, and the callback is never called.
        if (delegate != null) {
            new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    if (callback != null) {
                        callback.a(context);
                    }
                }

                @Override
                protected Object doInBackground(Object... params) {
                    // execute() is called with no arguments, so params is always an empty array
                    // here.
                    return delegate.a(context, params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (callback != null) {
                        callback.a(context, result);
                    }
                }

            }.execute();
        }
    }

}
