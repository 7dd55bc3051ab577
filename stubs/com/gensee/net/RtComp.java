/*
 * Stand-in for the live-video SDK's room connector (outside code and service, not on Maven
 * Central). There is no live-video server here: initWithGensee checks the join parameters and
 * answers on the main thread, onInited with the room's join key when domain and number are given,
 * else onErr(-107) (bad parameter), as the SDK reports them.
 */
package com.gensee.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.InitParam;

public class RtComp {
    public interface Callback {
        Context onGetContext();

        void onInited(String rtParam);

        void onErr(int errCode);
    }

    public static final int ERR_PARAM = -107;

    private final Context context;
    private Callback callback;
    private boolean attendeeOnly;

    public RtComp(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setbAttendeeOnly(boolean attendeeOnly) {
        this.attendeeOnly = attendeeOnly;
    }

    public void initWithGensee(final InitParam param) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A callback cleared meanwhile (the room was left) hears nothing.
                Callback cb = callback;
                if (cb == null) {
                    return;
                }
                if (TextUtils.isEmpty(param.getDomain()) || TextUtils.isEmpty(param.getNumber())) {
                    cb.onErr(ERR_PARAM);
                } else {
                    cb.onInited(param.getDomain() + "/" + param.getNumber());
                }
            }
        });
    }
}
