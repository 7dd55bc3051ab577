/*
 * Timer tick for a poll round in progress. While the round is still current and polling is on, it
 * posts a non-final speed event with the time elapsed so far.
 */
package com.taobao.auction.model.live;

import com.taobao.auction.event.LiveSpeedEvent;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
    final PollTask task;

    PollTimerTask(PollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the Timer thread. end() restamps endTime on each tick, so a slow request moves
        // up the levels: at 2.5 s it reads LEVEL_3.
        if (task.loopIndex == task.helper.loopCount && task.helper.status == 1) {
            EventBus.getDefault().post(new LiveSpeedEvent(task.helper.speed.end(), false));
        }
    }

}
