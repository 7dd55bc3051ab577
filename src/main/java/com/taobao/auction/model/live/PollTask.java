/*
 * Runs one polling round as an AsyncTask. The helper's callback fetches the response on a
 * background thread, and the response is handled on the main thread. The next round is scheduled
 * only while the helper's status is 1. A Timer started in onPreExecute posts interim speed events
 * every levelTime until the round ends. Every ending path increments loopCount, cancels that timer
 * and clears running.
 */
package com.taobao.auction.model.live;

import android.os.AsyncTask;

import com.taobao.auction.event.LiveSpeedEvent;
import com.taobao.auction.util.ShanksLog;

import de.greenrobot.event.EventBus;

import java.util.Timer;

import taobao.auction.base.network.HttpResponse;

class PollTask extends AsyncTask {
    final MessagePollHelper helper;
    long loopIndex;

    PollTask(MessagePollHelper helper) {
        this.helper = helper;
    }

    @Override
    protected void onCancelled(Object result) {
        // On cancellation the result is dropped and handleResponse is not called.
        handleCancelledResult((HttpResponse) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((HttpResponse) result);
    }

    @Override
    protected void onPreExecute() {
        ShanksLog.logError("onPreExecute", "---------");
        helper.speed.start();
        timer = new Timer();
        // Snapshot of loopCount. PollTimerTask compares it with the live value and stops posting
        // once this round's end increments the count.
        loopIndex = helper.loopCount;
        // First tick at 0 ms, then every levelTime (1000 ms by default).
        timer.schedule(new PollTimerTask(this), 0, helper.speed.levelTime);
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        ShanksLog.logError("onCancelled", "---------");
        super.onCancelled();
        ++helper.loopCount;
        timer.cancel();
        // Clearing running lets a later start or resume schedule a new round.
        helper.running = false;
    }

    protected void handleCancelledResult(HttpResponse result) {
        ShanksLog.logError("onCancelled Object ", "---------");
        // super.onCancelled(result) dispatches to the no-argument onCancelled above, so this path
        // increments loopCount and clears running twice.
        super.onCancelled(result);
        ++helper.loopCount;
        timer.cancel();
        helper.running = false;
    }

    private Timer timer;

    @Override
    protected Object doInBackground(Object[] args) {
        return fetchPoll((Long[]) args);
    }

    protected HttpResponse fetchPoll(Long... args) {
        long time = System.currentTimeMillis();
        // Runs off the main thread. fetchResponse may block and may return null, which
        // handleResult treats as a failure.
        HttpResponse result = helper.callback.fetchResponse();

        ShanksLog.logError("loop_back", (System.currentTimeMillis() - time) + "");
        ShanksLog.logError("doInBackground", "---------" + "end" + args[0]);
        return result;
    }

    protected void handleResult(HttpResponse result) {
        super.onPostExecute(result);
        ShanksLog.logError("onPostExecute", "---------");
        ++helper.loopCount;

        timer.cancel();
        // Success records the real end time. Failure uses endFailed, whose offset lands in
        // LEVEL_4. The true flag marks a final measurement, while interim ticks post false.
        if (result != null && result.success) {
            EventBus.getDefault().post(new LiveSpeedEvent(helper.speed.end(), true));
        } else {
            EventBus.getDefault().post(new LiveSpeedEvent(helper.speed.endFailed(), true));
        }
        ShanksLog.logError("time", helper.speed.getSpeedTime() + "");
        helper.callback.handleResponse(result);
        // Cleared before the next poll is scheduled, which sets it again, so a start or resume in
        // the interval sees it set and starts no second chain.
        helper.running = false;
        // Only status 1, set by start or resume, chains the next round after getInterval ms. stop
        // sets 2, which ends the chain after this round.
        switch (helper.status) {
            case 1:
                helper.scheduleDelayed(helper.callback.getInterval());

        }
    }
}
