package com.taobao.auction.ui.service;

import com.taobao.auction.util.ShanksLog;

import java.util.TimerTask;


import taobao.auction.base.track.RecordHelper;

/**
 * Runs on the Timer's own background thread, so each upload happens off the main thread.
 */
class RecordService$1 extends TimerTask {
    final RecordService service;

    RecordService$1(RecordService service) {
        super();
        this.service = service;
    }


    @Override
    public void run() {
        ShanksLog.logError("upload","------------");
        RecordHelper.upload();
    }
}
