/*
 * Wraps a Gensee video view that joins a live broadcast, retries failed joins and reports progress
 * to a WebcastStateListener. Callers set parameters, then joinWebcast creates a fresh RtComp whose
 * init callback (onInited) joins the room through the nested mRtImpl. mRtImpl turns SDK results
 * into listener codes and hands failures back to reportError. reportError and closeRoom share
 * retryCount and allowRetry, and a delayed retry checks them again when it fires. The listener
 * must be set before any join, and the view's context must be an Activity, because UI posts go
 * through runOnUiThread.
 */
package com.taobao.auction.ui.view;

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

import taobao.auction.base.util.LogUtil;

public class WebcastView extends GSVideoView {
    /**
     * SDK callback handler created once per view; it stays the same across rejoins while rtComp is
     * replaced.
     */
    mRtImpl rtImpl;
    private RtComp rtComp;
    private InitParam param;
    /**
     * Failures since the last non-retry join. It is read again inside the delayed retry runnable.
     */
    int retryCount;
    /**
     * Cleared by closeRoom(true), which stops any pending retry and makes a join that completes
     * later leave at once.
     */
    boolean allowRetry;

    private final int maxRetry = 3;
    private final int retryDelay = 2000;
    /**
     * Maps every code the listener may receive to a message: join results offset by 200, publish
     * states by 300, release results by 400, plus raw SDK error codes.
     */
    private SparseArray<String> errorMessages;

    WebcastStateListener listener;
    private Context context;
    long startTime;

    public WebcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        errorMessages = new SparseArray<>();

        errorMessages.clear();
        // 系统
        errorMessages.append(201, "载入错误");
        errorMessages.append(202, "直播间被锁定");
        errorMessages.append(203, "组织者已经加入");
        errorMessages.append(204, "当前直播间爆满中");
        errorMessages.append(205, "音频编码不匹配");
        errorMessages.append(206, "连接超时");

        // 用户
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

        // 站点
        errorMessages.append(-100, "ip(domain)不正确");
        errorMessages.append(-101, "超时");
        errorMessages.append(-102, "未知错误");
        errorMessages.append(-103, "站点不可用");
        errorMessages.append(-104, "无网络");
        errorMessages.append(-105, "数据过期");
        errorMessages.append(-106, "服务不正确");
        errorMessages.append(-107, "参数不正确");

        // 直播状态
        errorMessages.append(300, "直播尚未开始");
        errorMessages.append(302, "直播已停止");
        errorMessages.append(303, "直播暂停中");

        errorMessages.append(401, "被踢出直播间");
        errorMessages.append(402, "直播时间已过");
        errorMessages.append(403, "直播已停止");

        setRenderMode(RenderMode.RM_FILL_XY);

        this.context = context;

        rtImpl = new mRtImpl(this, this.context);
        rtImpl.setVideoView(this);
    }


    public WebcastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebcastView(Context context) {
        this(context, null);
    }

    /**
     * 关闭直播间
     * @param forceStopRetry true: 停止重试，用以完全释放资源; false: 断开但是保留重试
     */
    public void closeRoom(boolean forceStopRetry) {
        // 保持重试不关闭组件但释放资源
        if (rtComp != null) {
            rtComp.setCallback(null);
        }
        // Leaves the room but keeps rtImpl, so a later joinWebcast can reuse it.
        rtImpl.leave(false);

        renderDefault();

        if (forceStopRetry) {
            allowRetry = false;
        }
    }

    public boolean closeSpeaker() {
        LogUtil.d("webcast audio", "off");
        // Returns the SDK's result. mRtImpl will close the speaker again if it opens while the
        // published state is not 1.
        return rtImpl.getRtSdk().audioCloseSpeaker(null);
    }

    public boolean openSpeaker() {
        LogUtil.d("webcast audio", "on");
        return rtImpl.getRtSdk().audioOpenSpeaker(null);
    }

    /**
     * Only stores the parameters and forces the castline service type; joinWebcast must be called
     * separately. The string overload below joins immediately.
     */
    public void setWebcastParam(InitParam param) {
        retryCount = 0;
        param.setServiceType(ServiceType.ST_CASTLINE);
        this.param = param;
    }

    public void setWebcastParam(String domain, String number, String nickName, String joinPwd) {
        retryCount = 0;
        InitParam param = new InitParam();

        param.setDomain(domain);
        param.setNumber(number);
        param.setNickName(nickName);
        param.setJoinPwd(joinPwd);
        param.setServiceType(ServiceType.ST_CASTLINE);

        this.param = param;

        joinWebcast(false);
    }

    public void joinWebcast(boolean isRetry) {
        GenseeLog.initLog();

        // A fresh join restarts the retry budget and re-enables retries; retries called from
        // reportError keep the count.
        if (!isRetry) {
            retryCount = 0;
            allowRetry = true;
        }
        // 重新初始化

        // 组件没关闭
        if (rtComp != null) {
            // Detaches the previous component so its late callbacks no longer reach rtImpl.
            rtComp.setCallback(null);
        }

        rtComp = new RtComp(context.getApplicationContext(), rtImpl);
        rtComp.setbAttendeeOnly(true);

        if (param != null) {
            // Starts async init; success arrives in mRtImpl.onInited, which performs the actual
            // room join.
            rtComp.initWithGensee(param);

            listener.onJoining();

            startTime = System.currentTimeMillis();
        } else {
            // -107 is the parameter-error code in errorMessages.
            listener.onError(-107);
        }
    }

    /**
     * Example: the first failure sets retryCount to 1, so a rejoin runs 2000 ms later. The fourth
     * failure makes it 4, which exceeds 3, so the error is posted. That gives one attempt plus
     * three retries.
     */
    private void reportError(final int code) {
        retryCount ++;
        renderDefault();
        closeRoom(false);

        if (retryCount > maxRetry || !allowRetry) {
            post(new Runnable() {
                public void run() {
                    listener.onError(code);
                }
            });
        } else {
            postDelayed(new Runnable() {
                public void run() {
                    // Checked again because closeRoom(true) or more failures may have happened
                    // during the delay.
                    if (retryCount > maxRetry || !allowRetry) {
                        return;
                    }
                    LogUtil.d("webcast retry", retryCount + "");
                    joinWebcast(true);
                }
            }, retryDelay);
        }
    }

    public void setWebcastStateListener(WebcastStateListener listener) {
        this.listener = listener;
    }

    private void postToUi(Runnable r) {
        ((Activity) context).runOnUiThread(r);
    }


    public interface WebcastStateListener {
        public void onError(int errorCode);

        public void onStateChanged(int stateCode);

        public void onJoining();

        public void onJoined();
    }

    static class mRtImpl extends RtSimpleImpl implements RtComp.Callback {
        final WebcastView view;
        private Context context;
        /**
         * Last published room state, stored by onRoomPublish; 1 is the running state.
         */
        private byte state;

        public mRtImpl(WebcastView view, Context context) {
            this.view = view;
            this.context = context;
        }

        @Override
        protected void onVideoStart() {
        }

        @Override
        protected void onVideoEnd() {
        }

        @Override
        public void onJoin(boolean isJoined) {
        }

        @Override
        public void onAudioSpeakerOpened() {
            super.onAudioSpeakerOpened();

            // 1: 直播进行中
            if (state != 1) {
                getRtSdk().audioCloseSpeaker(null);
            }
        }

        @Override
        public Context onGetContext() {
            return context;
        }

        @Override
        public void onRoomJoin(int result, UserInfo info) {
            super.onRoomJoin(result, info);

            LogUtil.d("join webcast result", result + "");
            // Non-zero join results are shifted into the 2xx range, so result 4 is reported as
            // 204.
            if (result != 0) {
                this.leave(false);
                view.reportError(result + 200);
            } else {

                // 直播已被关闭时离开
                if (!view.allowRetry) {
                    this.leave(false);
                    LogUtil.d("webcast leave", "cast already closed, leave cast");
                }

                view.postToUi(new Runnable() {
                    @Override
                    public void run() {
                        view.listener.onJoined();
                        LogUtil.d("webcast loading time", (System.currentTimeMillis() - view.startTime) + "ms");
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
            LogUtil.d("leave webcast", result + "");
            // Only positive release results reach the listener, as 400 plus the result; zero or
            // negative ones are only logged.
            if (result > 0) {
                view.postToUi(new Runnable() {
                    @Override
                    public void run() {
                        view.renderDefault();
                        view.listener.onStateChanged(400 + result);
                    }
                });
            }
        }

        @Override
        public void onRoomPublish(State kss) {
            super.onRoomPublish(kss);
            final byte value = kss.getValue();
            // Stored before the switch so onAudioSpeakerOpened sees the new state when the speaker
            // opens.
            state = value;
            final RtSdk rtSdk = view.rtImpl.getRtSdk();
            view.postToUi(new Runnable() {
                @Override
                public void run() {
                    // Every publish value is forwarded as 300 plus the value, so 3 becomes 303.
                    view.listener.onStateChanged(value + 300);
                }
            });
            switch (value) {
                case 0:
                    setVideoView(null);
                    LogUtil.d("webcast publish", "webcast is unstart");
                    break;
                case 1:
                    // The video is attached and the speaker opened only in state 1; every other
                    // listed state detaches the video.
                    setVideoView(view);
                    rtSdk.audioOpenSpeaker(null);
                    LogUtil.d("webcast publish", "webcast is running");
                    break;
                case 2:
                    setVideoView(null);
                    LogUtil.d("webcast publish", "webcast is stop");
                    break;
                case 3:
                    setVideoView(null);
                    LogUtil.d("webcast publish", "webcast is pause");
                    break;
                default:
                    LogUtil.d("webcast publish", "code:" + value);
                    break;
            }
        }

        @Override
        public void onInited(String s) {
            // Init finished; join using the string the SDK passed in.
            joinWithParam("", s);
        }

        @Override
        public void onErr(int result) {
            LogUtil.d("webcast error", "error code:" + result);
            // Raw SDK error codes, such as the negative ones, go to reportError unshifted and use
            // the same retry path as failed joins.
            view.reportError(result);
        }
    }
}
