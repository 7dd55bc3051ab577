package com.taobao.auction.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.taobao.auction.util.ShanksLog;

import java.util.Timer;


/**
 * Started service only; onBind returns null, so clients cannot bind to it.
 */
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
        RecordService$1 task = new RecordService$1(this);
        // Delay 0 makes the first upload run at once on create; after that one runs every
        // 1,800,000 ms.
        timer.schedule(task,0,1800000L);//30分钟上传一次
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShanksLog.logError("record","destory==========");

        // Cancelling stops all further scheduled uploads.
        if (null != timer){
            timer.cancel();
        }
    }
}
