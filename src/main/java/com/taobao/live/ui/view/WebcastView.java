/*
 * Joins a live webcast as an attendee through the Gensee SDK, shows its video in this view and
 * reports join, error, publish and loading events to a listener. The inner callback class receives
 * SDK events and forwards them to the listener on the UI thread. The path runs: startWebcast
 * creates an RtComp, onInited joins the room, and onRoomJoin, onRoomPublish, onRelease and onErr
 * then report results. Failures go through handleError, which retries up to three times, two
 * seconds apart. The listener must be set before starting, and the context must be an Activity.
 */
package com.taobao.live.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSVideoView;

import taobao.auction.base.util.L;

public class WebcastView extends GSVideoView {
    /**
     * Receives Gensee room callbacks for the enclosing view; it reads and changes the view's
     * joinRequested, retryCount and listener, and posts listener calls through runOnUi.
     */
    class mRtImpl extends RtSimpleImpl implements RtComp.Callback {
        private Context context;
        /**
         * Last state byte from onRoomPublish; it starts at 0, so the speaker is kept closed until
         * a state of 1 arrives.
         */
        private byte publishState;
        
        public mRtImpl(Context ctx) {
            context = ctx;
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
        public void onAudioSpeakerOpened() {
            super.onAudioSpeakerOpened();
            // keep the speaker closed unless the cast is running
            if (publishState != 1) {
                getRtSdk().audioCloseSpeaker(null);
            }
        }

        @Override
        public Context onGetContext() {
            return context;
        }

        @Override
        public void onRoomJoin(int result, UserInfo userInfo) {
            super.onRoomJoin(result, userInfo);
            L.e("join webcast result", "" + result);
            // A non-zero result is shifted by 200 into the join-error band before handleError,
            // e.g. 4 becomes 204, which parseCode maps to its own message; the room is left first.
            if (result != 0) {
                leave(false);
                handleError(result + 200);
            } else {
                // joinRequested is cleared only by leaveCast(true); if that ran while the join was
                // in flight, the room is left at once and the listener hears nothing.
                if (!joinRequested) {
                    leave(false);
                    L.e("webcast leave", "cast already closed, leave cast");
                    return;
                }
                // The logged loading time is measured from the startTime set in startWebcast.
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

        @Override
        protected void onRelease(final int result) {
            super.onRelease(result);
            L.e("leave webcast", "" + result);
            // Only a positive release result is reported, shifted by 400, e.g. 1 becomes 401,
            // after the view is reset to its default rendering.
            if (result > 0) {
                runOnUi(new Runnable() {
                    
                    @Override
                    public void run() {
                        WebcastView.this.renderDefault();
                        listener.onPublish(result+400);                
                    }
                });
            }
           
        }

        @Override
        public void onRoomPublish(State state) {
            super.onRoomPublish(state);
            // The byte is stored before the switch so onAudioSpeakerOpened can see it, and is
            // reported shifted by 300, e.g. 2 becomes 302.
            final byte code = state.getValue();
            publishState = code;
            RtSdk rtSdk = rtImpl.getRtSdk();
            runOnUi(new Runnable() {
                
                @Override
                public void run() {
                    listener.onPublish(code + 300);                
                }
            });
            switch (code) {
                // Only state 1 attaches this view for video and opens the speaker; states 0, 2 and
                // 3 detach the view, and other values are only logged.
                case 1:
                        setVideoView(WebcastView.this);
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
            // SDK errors reach handleError without an offset, so they match raw keys such as -101
            // or -104 in the table.
            handleError(result);
        }
    }

    public interface WebcastStateListener {
        void onJoinSuccess();

        void onJoinError(int errorCode);

        void onPublish(int state);

        void onLoading();
    }

    private Context context;

    private RtComp rtComp;

    private InitParam webcastParam;

    private mRtImpl rtImpl;
    WebcastStateListener listener;
    /**
     * Set by a fresh startWebcast and cleared only by leaveCast(true); once false, pending retries
     * and completed joins are dropped.
     */
    boolean joinRequested;
    int retryCount = 0;
    long startTime;
    private final int maxRetries = 3;
    private final int retryDelayMs = 2000;
    private SparseArray<String> errorMessages = new SparseArray<String>();

    public WebcastView(Context context) {
        this(context, null);
    }

    public WebcastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * SparseArray.append falls back to an ordinary insert when a key is below the last one, so the
     * unsorted keys are still found by get. Keys come in bands: raw SDK errors, join results plus
     * 200, publish states plus 300 and release results plus 400.
     */
    public WebcastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        setRenderMode(RenderMode.RM_FILL_XY);
        this.context = context;
        rtImpl = new mRtImpl(this.context);
        rtImpl.setVideoView(WebcastView.this);
    }

    /**
     * With false, joinRequested stays set so a pending retry still runs. With true, retries stop
     * and a join that completes later is left at once.
     */
    public void leaveCast(boolean fatal) {
        // Detaching the callback first stops the old RtComp from reaching rtImpl after the room is
        // left.
        if (rtComp != null) {
            rtComp.setCallback(null);
        }
        rtImpl.leave(false);
        renderDefault();
        if (fatal)
            joinRequested = false;
    }

    public boolean audioOff() {
        L.e("webcast audio", "off");
        return rtImpl.getRtSdk().audioCloseSpeaker(null);
    }

    public boolean audioOn() {
        L.e("webcast audio", "on");
        return rtImpl.getRtSdk().audioOpenSpeaker(null);
    }

    /**
     * 设置直播参数，设置完成后调用 startWebcast(false)开始直播
     */
    public void setWebcastParam(InitParam initParam) {
        // A new parameter set restarts the retry budget, and the service type is forced to the
        // cast-line type whatever the caller set.
        retryCount = 0;
        initParam.setServiceType(ServiceType.ST_CASTLINE);
        webcastParam = initParam;
    }

    /**
     * 设置直播参数并开始直播
     * 
     * @param rtkey
     *            直播key
     * @param domain
     *            直播域名
     */
    public void setWebcastParam(String domain, String rtkey, String nickname, String joinPwd) {
        retryCount = 0;
        InitParam param = new InitParam();
        param.setDomain(domain);
        param.setNumber(rtkey);
        param.setNickName(nickname);
        param.setJoinPwd(joinPwd);
        param.setServiceType(ServiceType.ST_CASTLINE);
        webcastParam = param;
        startWebcast(false);
    }

    /**
     * A fresh start resets the retry budget and marks the join as wanted; a retry keeps both, so
     * the counter keeps rising across attempts. Any earlier RtComp is detached so only the new one
     * drives rtImpl.
     */
    public void startWebcast(boolean isRetry) {
        GenseeLog.initLog();
        if (!isRetry) {
            retryCount = 0;
            joinRequested = true;
        }
        if (rtComp != null) {
            rtComp.setCallback(null);
        }
        rtComp = new RtComp(context.getApplicationContext(), rtImpl);
        rtComp.setbAttendeeOnly(true);
        // Missing parameters are reported as -107, the key the table keeps for bad parameters.
        if (webcastParam != null) {
            rtComp.initWithGensee(webcastParam);
            listener.onLoading();
            startTime = System.currentTimeMillis();
        } else
            listener.onJoinError(-107);
    }

    /**
     * Each failure counts against the budget and leaves the room without clearing joinRequested.
     * With maxRetries 3, failures 1 to 3 schedule startWebcast(true) 2000 ms later, and the fourth
     * reports the code. The delayed task checks again, so leaveCast(true) during the wait cancels
     * it.
     */
    private void handleError(final int code) {
        retryCount++;
        renderDefault();
        leaveCast(false);
        if (retryCount <= maxRetries && joinRequested) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (retryCount <= maxRetries && joinRequested) {
                        L.e("webcast retry", "" + retryCount);
                        startWebcast(true);
                    }
                }
            }, retryDelayMs);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onJoinError(code);
                }
            });
        }
    }

    public void setWebcastStateListener(WebcastStateListener l) {
        listener = l;
    }

    private void runOnUi(Runnable r) {
        ((Activity) context).runOnUiThread(r);
    }

    /**
     * Unknown codes fall back to a generic message instead of null.
     */
    public String parseCode(int error) {
        return errorMessages.get(error, "直播遇到问题");
    }
}
