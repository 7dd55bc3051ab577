package com.alibaba.android.update;

import android.content.Context;
import android.os.AsyncTask;

import com.pnf.dex2jar0;

public class DefaultUpdateProcessor {

    Context context;

    public DefaultUpdateProcessor(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void runUpdate(final IUpdateDelegate delegate, final IUpdateCallback callback) {
        dex2jar0.setState(dex2jar0.isActive() ? 1 : 0);
        if (delegate != null) {
            new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    dex2jar0.setState(dex2jar0.isActive() ? 1 : 0);
                    if (callback != null) {
                        callback.a(context);
                    }
                }

                @Override
                protected Object doInBackground(Object... params) {
                    dex2jar0.setState(dex2jar0.isActive() ? 1 : 0);
                    return delegate.a(context, params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    dex2jar0.setState(dex2jar0.isActive() ? 1 : 0);
                    if (callback != null) {
                        callback.a(context, result);
                    }
                }

            }.execute();
        }
    }

}
