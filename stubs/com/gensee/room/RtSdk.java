/*
 * Stand-in for the live-video SDK's room session (outside code, not on Maven Central): no sound
 * plays; opening the speaker is answered with onAudioSpeakerOpened on the main thread.
 */
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

public class RtSdk {
    private final RtSimpleImpl owner;

    RtSdk(RtSimpleImpl owner) {
        this.owner = owner;
    }

    public boolean audioOpenSpeaker(Object onTaskRet) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                owner.onAudioSpeakerOpened();
            }
        });
        return true;
    }

    public boolean audioCloseSpeaker(Object onTaskRet) {
        return true;
    }
}
