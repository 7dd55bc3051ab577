/*
 * Plays a live broadcast in a GSVideoView through the Gensee room client and reports progress to a
 * WebcastStateListener. Callers set an InitParam and a listener, then call startWebcast. RtComp
 * resolves the parameter and calls onInited, which joins the room. onRoomJoin, onRoomPublish and
 * onRelease turn SDK results into listener codes offset by 200, 300 and 400. Failures from onErr
 * or a non-zero join go through handleError, which leaves the room and restarts after a delay up
 * to three times, sharing retryCount and retryEnabled with startWebcast and stopWebcast.
 */
package com.taobao.auction.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.net.RtComp.Callback;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;
import com.gensee.view.GSVideoView.RenderMode;

import taobao.auction.base.util.LogUtil;

public class WebcastViewController extends RtSimpleImpl implements Callback {
    private Context context;
    GSVideoView videoView;
    private RtComp rtComp;

    private InitParam initParam;

    /**
     * Last publish state received in onRoomPublish; the speaker is allowed to stay open only while
     * it equals 1.
     */
    private byte playState;

    /**
     * Failures counted since the last non-retry startWebcast; handleError compares it against
     * maxRetry.
     */
    int retryCount;

    /**
     * Cleared by stopWebcast(true), so a pending delayed retry, or a join that completes later,
     * does not resume the broadcast.
     */
    boolean retryEnabled;

    private final int maxRetry = 3;

    private final int retryDelay = 2000;

    WebcastStateListener stateListener;

    /**
     * Maps the codes passed to onError and onStateChange to display text; join failures land here
     * offset by 200 and release codes offset by 400.
     */
    private SparseArray<String> errorMessages = new SparseArray<String>();

    /**
     * Set on each start and used only to log the loading time in onRoomJoin.
     */
    long startTime;

    public WebcastViewController(Context context,GSVideoView videoView) {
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
        errorMessages.append(11,"过期");
        errorMessages.append(12,"授权不够");
        errorMessages.append(13,"太早");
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
        // Binds the view to the SDK right away; onRoomPublish later detaches and reattaches it
        // according to the publish state.
        setVideoView(videoView);
        videoView.setRenderMode(RenderMode.RM_FILL_XY);
    }

    public void setInitParam(InitParam initParam) {
        // Overwrites whatever service type the caller set before the parameter is stored.
        initParam.setServiceType(ServiceType.ST_CASTLINE);
        this.initParam = initParam;
    }

    public void openSpeaker(){
        getRtSdk().audioOpenSpeaker(null);
    }

    public void closeSpeaker(){
        getRtSdk().audioCloseSpeaker(null);
    }

    public void stopWebcast(boolean stopForever){
        // Detaching the callback first keeps the old RtComp from delivering onInited or onErr
        // after the room is left.
        rtComp.setCallback(null);
        leave(false);
        if(stopForever){
            retryEnabled = false;
        }
    }

    /**
     * Pass false for a fresh start, which resets the count and re-enables retries; handleError
     * passes true so the count keeps growing across attempts.
     */
    public void startWebcast(boolean isRetryTime){
        if(!isRetryTime){
            retryCount = 0;
            retryEnabled = true;
        }

        if(rtComp!=null){
            rtComp.setCallback(null);
        }
        // Each attempt gets a new RtComp; the previous one was detached above so its late
        // callbacks are ignored.
        rtComp = new RtComp(context.getApplicationContext(), this);
        rtComp.setbAttendeeOnly(true);
        if (initParam != null) {
            rtComp.initWithGensee(initParam);
            // Logs domain, number and nickname while masking the remaining field.
            LogUtil.error("webcast param",initParam.getDomain()+","+initParam.getNumber()+","+initParam.getNickName()+",***");

            stateListener.onLoadStart();
            startTime = System.currentTimeMillis();
        } else {
            // A missing InitParam is reported at once with -107, the parameter error entry, and is
            // not retried.
            stateListener.onError(-107);
        }
    }

    /**
     * Example: the first failure makes retryCount 1, which is at most 3, so startWebcast(true)
     * runs 2000 ms later; the fourth failure makes it 4 and the listener receives the code
     * instead.
     */
    private void handleError(final int code){
        retryCount++;
        videoView.renderDefault();
        stopWebcast(false);
        if(retryCount<=maxRetry&&retryEnabled){
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again after the delay because stopWebcast(true) may have run in the
                    // meantime.
                    if(retryCount<=maxRetry&&retryEnabled){
                        LogUtil.error("webcast retry",retryCount+"");
                        startWebcast(true);
                    }
                }
            }, retryDelay);
        }else{
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    stateListener.onError(code);
                }
            });
        }
    }

    public String getErrorMessage(int key){
        // Codes with no entry fall back to a generic message.
        return errorMessages.get(key,"直播遇到问题");
    }

    public void setStateListener(WebcastStateListener stateListener){
        this.stateListener = stateListener;
    }

    public interface WebcastStateListener{
        void onError(int code);
        void onStateChange(int code);
        void onLoadStart();
        void onLoadEnd();
    }

    /**
     * Requires the context given to the constructor to be an Activity, since it is cast here to
     * post work to its UI thread.
     */
    private void runOnUiThread2(Runnable action) {
        ((Activity) context).runOnUiThread(action);
    }

    @Override
    protected void onVideoStart() {
    }

    @Override
    protected void onVideoEnd() {
    }

    @Override
    public void onJoin(boolean b) {
    }

    @Override
    public Context onGetContext() {
        return context;
    }

    @Override
    public void onAudioSpeakerOpened() {
        super.onAudioSpeakerOpened();
        // Keeps audio muted unless the publish state is 1, the value onRoomPublish treats as
        // running.
        if (playState != 1) {
            getRtSdk().audioCloseSpeaker(null);
        }
    }

    @Override
    public void onRoomJoin(final int code, UserInfo info) {
        super.onRoomJoin(code, info);
        LogUtil.error("join webcast result",code+"");
        if (code != 0) {
            leave(false);
            // Join codes are shifted by 200 to reach the 201–206 entries, so join code 6 becomes
            // 206, the connection timeout message.
            handleError(code+200);
        }else{
            // 直播已被关闭，则离开直播间
            if(!retryEnabled){
                leave(false);
                LogUtil.error("webcast leave","cast already closed, leave cast");
            }

            // 在UI线程通知加载完成
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    stateListener.onLoadEnd();
                    LogUtil.error("webcast loading time",(System.currentTimeMillis()-startTime)+"ms");
                }
            });
        }
    }

    @Override
    public void onRoomLeave(int code) {
        super.onRoomLeave(code);
    }

    @Override
    protected void onRelease(final int code) {
        super.onRelease(code);
        videoView.renderDefault();
        LogUtil.error("leave webcast",""+code);
        // Only positive release codes reach the listener, shifted by 400, so 1 becomes 401,
        // removed from the room.
        if (code >0){
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    videoView.renderDefault();
                    stateListener.onStateChange(400+code);
                }
            });
        }
    }

    @Override
    public void onRoomPublish(State state) {
        super.onRoomPublish(state);
        final byte value = state.getValue();
        // Stored before the speaker is opened below, so onAudioSpeakerOpened sees the new state.
        playState = value;
        final RtSdk rtSdk = getRtSdk();
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
               // Publish states are reported shifted by 300, so state 2 becomes 302, stopped.
               stateListener.onStateChange(300+value);
            }
        });
        // Only state 1 attaches the video view and opens the speaker; states 0, 2 and 3 detach the
        // view.
        switch (value) {
            case 1:
                setVideoView(videoView);
                rtSdk.audioOpenSpeaker(null);
                LogUtil.error("webcast publish","webcast is running");
                break;
            case 0:
                setVideoView(null);
                LogUtil.error("webcast publish","webcast is unstart");
                break;
            case 3:
                setVideoView(null);
                LogUtil.error("webcast publish","webcast is pause");
                break;
            case 2:
                setVideoView(null);
                LogUtil.error("webcast publish","webcast is stop");
                break;
            default:
                LogUtil.error("webcast publish","code:"+value);
        }
    }

    @Override
    public void onInited(String joinParam) {
        // RtComp calls this after initWithGensee succeeds; joining with the returned parameter
        // string finishes in onRoomJoin.
        joinWithParam("", joinParam);
    }

    @Override
    public void onErr(int arg0) {
        LogUtil.error("webcast error","error code:"+arg0);
        // SDK errors pass through unshifted, so they match the 0–13 and negative entries of
        // errorMessages.
        handleError(arg0);
    }
}
