/*
 * Shows a clickable reminder badge for an auction album. show() works out a phase from the start
 * and stop times, hides the view once that phase has ended, and otherwise sets the icon and label
 * from the login and subscription status. A click either opens login or runs SubTask, which calls
 * AlbumNotificationManager off the main thread to subscribe or unsubscribe for notifyTime. On
 * success it flips the icon, the label and the subscribed flag. state, subscribed and notifyTime
 * are written by show() and read later by the click path, so show() must run before a click does
 * anything meaningful.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.auction.R;
import com.taobao.auction.model.appraisal.AlbumNotificationManager;
import com.taobao.auction.model.appraisal.AlbumSubscribeResponse;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.common.model.user.UserManager;

import taobao.auction.base.network.HttpResponse;

public class AlbumNotificationView extends FrameLayout implements View.OnClickListener{

    private ImageView iconView;
    private TextView statusText;
    private long notifyTime;
    // 0: not started yet, 1: in progress, 2: ended
    private int state;
    /**
     * Chooses between unsubscribe (true) and subscribe (false) in SubTask. It is set in show()
     * only when the user is logged in, and is toggled only after a successful request.
     */
    private boolean subscribed;
    /**
     * Kept for launching login and showing toasts outside the view tree.
     */
    private Context context;

    public AlbumNotificationView(Context context) {
        super(context);
        init(context);
    }

    public AlbumNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context= context;
        LayoutInflater.from(getContext()).inflate(R.layout.album_notification_layout,this);
        iconView = (ImageView)findViewById(R.id.icon);
        statusText = (TextView)findViewById(R.id.status);
        setOnClickListener(this);
    }

    /**
     * The timestamps are compared in the same unit as System.currentTimeMillis() after
     * serverCurrentTime is added. notifyTime is stored for the later subscribe call.
     */
    public void show(long notifyTime,long startTime,long stopTime,long serverCurrentTime,boolean subscribed){
        updateState(startTime,stopTime,serverCurrentTime);
        this.notifyTime = notifyTime;
        if(state == 2){
            setVisibility(GONE);
        }else{
            // When the user is logged out, the subscribed flag and the icon are left as they were
            // and only the label changes.
            if(!UserManager.getInstance().isLoggedIn()){
                if(state == 0){
                    statusText.setText("开拍提醒");
                } else if(state == 1){
                    statusText.setText("结束前提醒");
                }
            }else {
                this.subscribed = subscribed;
                if (subscribed) {
                    iconView.setBackgroundResource(R.drawable.selected);
                    statusText.setText("已提醒");
                } else {
                    iconView.setBackgroundColor(0xff00FF00);
                    iconView.setBackgroundResource(R.drawable.selector_bg);
                    if (state == 0) {
                        statusText.setText("开拍提醒");
                    } else if (state == 1) {
                        statusText.setText("结束前提醒");
                    }
                }
            }
            statusText.requestLayout();
            iconView.requestLayout();
        }
    }

    private void updateState(long startTime, long stopTime, long serverCurrentTime) {
        // serverCurrentTime is added to the device clock as an offset. For example, device time
        // 1000 plus offset 50 gives 1050: with startTime 1100 the state is 0, and with stopTime
        // 1040 it is 2. Times equal to startTime or stopTime both give state 1.
        long currentTime = System.currentTimeMillis() + serverCurrentTime;
        if(currentTime < startTime){
            state = 0;
        }else{
            if(currentTime > stopTime){
                state = 2;
            }else{
                state = 1;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(UserManager.getInstance().isLoggedIn()){
            // Passes the flag's current value. Because it flips only in onPostExecute, a second
            // click before the first request finishes sends the same request again.
            new SubTask().execute(subscribed);
        }else{
            LoginActivity.startActivity(context);
        }

    }

    class SubTask extends AsyncTask<Boolean,Integer,HttpResponse<AlbumSubscribeResponse>>{

        @Override
        protected HttpResponse<AlbumSubscribeResponse> doInBackground(Boolean... params) {
            // Runs on a worker thread, so the network call does not block the UI.
            return subscribe(params);
        }

        @Override
        protected void onPostExecute(HttpResponse<AlbumSubscribeResponse> result) {
            // Runs on the main thread, so it can update the views directly.
            handleResponse(result);
        }

        protected HttpResponse<AlbumSubscribeResponse> subscribe(Boolean... params) {
            return params[0]?AlbumNotificationManager.getInstance().unsubscribe(notifyTime):AlbumNotificationManager.getInstance().subscribe(notifyTime);
        }

        protected void handleResponse(HttpResponse<AlbumSubscribeResponse> result) {
            // A transport-level failure (success false) changes nothing and shows nothing. Only a
            // false result flag from a successful response shows the retry toast.
            if(result.success){
                if(result.data.result){
                    // Branches on the old value, which is inverted only afterwards, at the flip
                    // below.
                    if(subscribed){
                        iconView.setBackgroundResource(R.drawable.selector_bg);
                        if (state == 0) {
                            statusText.setText("开拍提醒");
                        } else if (state == 1) {
                            statusText.setText("结束前提醒");
                        }
                    } else {
                        iconView.setBackgroundResource(R.drawable.selected);
                        statusText.setText("已提醒");
                    }
                    subscribed = !subscribed;
                    statusText.requestLayout();
                    iconView.requestLayout();
                }else{
                    Toast.makeText(context,"请求失败,请重试",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
