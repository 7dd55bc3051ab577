/*
 * Runs a background upload on a fixed schedule for as long as this started service lives. onCreate
 * creates a Timer and schedules an UploadTask whose run calls RecordHelper.upload, and onDestroy
 * cancels the Timer so no further runs are queued.
 */
package com.taobao.auction.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.taobao.auction.util.ShanksLog;

import java.util.Timer;
import java.util.TimerTask;

import taobao.auction.base.track.RecordHelper;


public class RecordService extends Service {

    private Timer timer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ShanksLog.logError("record","create==========");

        timer = new Timer();
        UploadTask task = new UploadTask(this);
        // The first run is immediate (delay 0), then one runs every 1,800,000 ms, which is 30
        // minutes; runs happen on the Timer's own background thread, not the main thread.
        timer.schedule(task,0,1800000L);//30分钟上传一次
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShanksLog.logError("record","destory==========");

        if (null != timer){
            timer.cancel();
        }
    }

    private static class UploadTask extends TimerTask {
        final RecordService service;

        UploadTask(RecordService service) {
            super();
            this.service = service;
        }


        @Override
        public void run() {
            ShanksLog.logError("upload","------------");
            RecordHelper.upload();
        }
    }
}
