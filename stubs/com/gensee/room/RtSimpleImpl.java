/*
 * Stand-in for the live-video SDK's room handler base (outside code and service, not on Maven
 * Central). A plain player: joinWithParam joins the room and the cast plays (onJoin(true),
 * onRoomJoin(0, ...), then onRoomPublish(running)); leave answers onRoomLeave(0) and onRelease(0). All answers come
 * later on the main thread, as the SDK sends them. No video is decoded or drawn.
 */
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;

public abstract class RtSimpleImpl {
    private static final byte STATE_RUNNING = 1;

    private final RtSdk rtSdk = new RtSdk(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GSVideoView videoView;
    private boolean inRoom;

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public void setVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void joinWithParam(String nickName, final String rtParam) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                inRoom = true;
                onJoin(true);
                onRoomJoin(0, new UserInfo());
                if (inRoom) {
                    onRoomPublish(new State(STATE_RUNNING));
                    onVideoStart();
                }
            }
        });
    }

    public void leave(boolean release) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (inRoom) {
                    inRoom = false;
                    onVideoEnd();
                    onRoomLeave(0);
                    onRelease(0);
                }
            }
        });
    }

    public void onJoin(boolean success) {
    }

    public void onRoomJoin(int result, UserInfo userInfo) {
    }

    public void onRoomLeave(int reason) {
    }

    public void onRoomPublish(State state) {
    }

    public void onAudioSpeakerOpened() {
    }

    protected void onRelease(int reason) {
    }

    protected abstract void onVideoStart();

    protected abstract void onVideoEnd();
}
