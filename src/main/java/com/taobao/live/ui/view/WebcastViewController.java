/*
 * Joins a live webcast as an attendee through the Gensee SDK and drives a GSVideoView supplied by
 * the caller, reporting join, error, publish and loading events to a listener. The controller is
 * itself the SDK callback: startWebcast binds it to a new RtComp, onInited joins the room, and
 * onRoomJoin, onRoomPublish, onRelease and onErr feed the listener on the UI thread. Failures go
 * through handleError, which retries up to three times, two seconds apart. The listener must be
 * set before startWebcast, the context must be an Activity, and without parameters startWebcast
 * reports -107.
 */
package com.taobao.live.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;

import taobao.auction.base.util.L;

public class WebcastViewController extends RtSimpleImpl implements RtComp.Callback {
    public interface WebcastStateListener {
        void onJoinSuccess();

        void onJoinError(int errorCode);

        void onPublish(int state);

        void onLoading();
    }

    private Context context;

    private RtComp rtComp;

    private InitParam webcastParam;

    WebcastStateListener listener;
    boolean joinRequested;
    int retryCount;
    long startTime;
    private byte publishState;
    private final int maxRetries = 3;
    private final int retryDelayMs = 2000;
    private SparseArray<String> errorMessages = new SparseArray<String>();
    GSVideoView videoView;

    /**
     * Table keys come from onErr directly, or from join results plus 200, publish states plus 300
     * and release results plus 400; the supplied view is attached for video and set to fill its
     * bounds.
     */
    public WebcastViewController(Context context, GSVideoView videoView) {
        errorMessages.clear();
        errorMessages.append(201, "载入错误");
        errorMessages.append(202, "直播间被锁定");
        errorMessages.append(203, "组织者已经加入");
        errorMessages.append(204, "当前直播间爆满中");
        errorMessages.append(205, "音频编码不匹配");
        errorMessages.append(206, "连接超时");
        errorMessages.append(0, "直播间不存在");
        errorMessages.append(3, "直播id不正确");
        errorMessages.append(4, "口令错误");
        errorMessages.append(5, "用户名或密码错误");
        errorMessages.append(6, "直播未开始");
        errorMessages.append(7, "只支持web");
        errorMessages.append(8, "直播间不可用");
        errorMessages.append(11, "过期");
        errorMessages.append(12, "授权不够");
        errorMessages.append(13, "太早");
        errorMessages.append(-100, "ip(domain)不正确");
        errorMessages.append(-101, "超时");
        errorMessages.append(-102, "未知错误");
        errorMessages.append(-103, "站点不可用");
        errorMessages.append(-104, "无网络");
        errorMessages.append(-105, "数据过期");
        errorMessages.append(-106, "服务不正确");
        errorMessages.append(-107, "参数不正确");
        errorMessages.append(300, "直播尚未开始");
        errorMessages.append(302, "直播已停止");
        errorMessages.append(303, "直播暂停中");
        errorMessages.append(401, "被踢出直播间");
        errorMessages.append(402, "直播时间已过");
        errorMessages.append(403, "直播已停止");
        this.context = context;
        this.videoView = videoView;
        setVideoView(this.videoView);
        this.videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
    }

    /**
     * The service type is forced to the cast-line type; the retry count is left untouched, since
     * only a fresh startWebcast resets it.
     */
    public void setInitParam(InitParam initParam) {
        initParam.setServiceType(ServiceType.ST_CASTLINE);
        webcastParam = initParam;
    }

    public void openSpeaker() {
        getRtSdk().audioOpenSpeaker(null);
    }

    public void closeSpeaker() {
        getRtSdk().audioCloseSpeaker(null);
    }

    /**
     * Needs a prior startWebcast, since rtComp is dereferenced. Clearing the callback stops the
     * current RtComp from calling back after the room is left; with fatal false, joinRequested
     * stays set so a pending retry still runs.
     */
    public void leaveCast(boolean fatal) {
        rtComp.setCallback(null);
        leave(false);
        if (fatal)
            joinRequested = false;
    }

    /**
     * A fresh start resets retries and marks the join as wanted; a retry keeps the count, so
     * attempts add up. Any old RtComp is detached before a new one is bound to this controller.
     */
    public void startWebcast(boolean isRetry) {
        if (!isRetry) {
            retryCount = 0;
            joinRequested = true;
        }
        if (rtComp != null) {
            rtComp.setCallback(null);
        }
        rtComp = new RtComp(context.getApplicationContext(), this);
        rtComp.setbAttendeeOnly(true);
        if (webcastParam != null) {
            rtComp.initWithGensee(webcastParam);
            L.e("webcast param", webcastParam.getDomain() + "," + webcastParam.getNumber() + ","
                            + webcastParam.getNickName());
            listener.onLoading();
            startTime = System.currentTimeMillis();
        } else
            listener.onJoinError(-107);
    }

    /**
     * With maxRetries 3, failures 1 to 3 schedule startWebcast(true) after 2000 ms on the video
     * view's handler, and the fourth posts onJoinError with the code. The delayed task rechecks
     * both conditions, so leaveCast(true) during the wait stops the retry.
     */
    private void handleError(final int code) {
        retryCount++;
        videoView.renderDefault();
        leaveCast(false);
        if (retryCount <= maxRetries && joinRequested) {
            videoView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (retryCount <= maxRetries && joinRequested) {
                        L.e("webcast retry", "" + retryCount);
                        startWebcast(true);
                    }
                }
            }, retryDelayMs);
        } else {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onJoinError(code);
                }
            });
        }
    }

    /**
     * Unknown codes fall back to a generic message.
     */
    public String parseCode(int error) {
        return errorMessages.get(error, "直播遇到问题");
    }

    public void setStateListener(WebcastStateListener l) {
        listener = l;
    }

    private void runOnUi(Runnable r) {
        ((Activity) context).runOnUiThread(r);
    }

    @Override
    protected void onVideoStart() {
    }

    @Override
    protected void onVideoEnd() {
    }

    @Override
    public void onJoin(boolean bSuc) {
    }

    @Override
    public Context onGetContext() {
        return context;
    }

    @Override
    public void onAudioSpeakerOpened() {
        super.onAudioSpeakerOpened();
        // keep the speaker closed unless the cast is running
        if (publishState != 1) {
            getRtSdk().audioCloseSpeaker(null);
        }
    }

    @Override
    public void onRoomJoin(int result, UserInfo userInfo) {
        super.onRoomJoin(result, userInfo);
        L.e("join webcast result", "" + result);
        // Non-zero results are shifted by 200, e.g. 4 becomes 204, and retried through
        // handleError.
        if (result != 0) {
            leave(false);
            handleError(result + 200);
        } else {
            // joinRequested is false only after leaveCast(true) ran during the join, so the room
            // is left.
            if (!joinRequested) {
                leave(false);
                L.e("webcast leave", "cast already closed, leave cast");
            }
            runOnUi(new Runnable() {

                @Override
                public void run() {
                    listener.onJoinSuccess();
                    L.e("webcast loading time", System.currentTimeMillis() - startTime + "ms");
                }
            });
        }
    }

    @Override
    public void onRoomLeave(int result) {
        super.onRoomLeave(result);
    }

    /**
     * The view is reset on the calling thread and again on the UI thread; only positive results
     * reach the listener, offset by 400, e.g. 2 becomes 402.
     */
    @Override
    protected void onRelease(final int result) {
        super.onRelease(result);
        videoView.renderDefault();
        L.e("leave webcast", "" + result);
        if (result > 0) {
            runOnUi(new Runnable() {

                @Override
                public void run() {
                    videoView.renderDefault();
                    listener.onPublish(result + 400);
                }
            });
        }

    }

    @Override
    public void onRoomPublish(State state) {
        super.onRoomPublish(state);
        // Storing the state lets onAudioSpeakerOpened close the speaker unless it is 1; the
        // listener gets it offset by 300, e.g. 3 becomes 303.
        final byte code = state.getValue();
        publishState = code;
        RtSdk rtSdk = getRtSdk();
        runOnUi(new Runnable() {

            @Override
            public void run() {
                listener.onPublish(code + 300);
            }
        });
        switch (code) {
            // State 1 attaches the supplied view and opens the speaker; 0, 2 and 3 detach the
            // view; any other value is only logged.
            case 1:
                setVideoView(videoView);
                rtSdk.audioOpenSpeaker(null);
                L.e("webcast publish", "webcast is running");
                break;
            case 0:
                setVideoView(null);
                L.e("webcast publish", "webcast is unstart");
                break;
            case 2:
                setVideoView(null);
                L.e("webcast publish", "webcast is stop");
                break;
            case 3:
                setVideoView(null);
                L.e("webcast publish", "webcast is pause");
                break;
            default:
                L.e("webcast publish", "code:" + code);
                break;

        }
    }

    @Override
    public void onInited(String str) {
        // Joins the room with the string the SDK hands back after initialisation and an empty
        // first argument.
        joinWithParam("", str);
    }

    @Override
    public void onErr(int result) {
        L.e("webcast error", "error code:" + result);
        // SDK errors enter handleError unshifted, matching raw keys such as -101 in the table.
        handleError(result);
    }
}
