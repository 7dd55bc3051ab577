/*
 * Times one poll round trip and sorts the elapsed milliseconds into four speed levels. start and
 * end stamp wall-clock time. endFailed sets the end 100000 ms ahead, so a failed round always
 * reads LEVEL_4.
 */
package com.taobao.auction.model.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveSpeed implements IMTOPDataObject {

    public long startTime;
    public long endTime;

    /**
     * Period in ms of the PollTimerTask ticks that PollTask schedules during each round.
     */
    public long levelTime = 1000;

    public LiveSpeed start() {
        startTime = System.currentTimeMillis();
        return this;
    }

    public LiveSpeed end() {
        endTime = System.currentTimeMillis();
        return this;
    }

    public LiveSpeed endFailed(){
        endTime = System.currentTimeMillis()+100000;
        return this;
    }

    /**
     * Goes negative when endTime is still from an earlier round than startTime, and that yields
     * LEVEL_1.
     */
    public long getSpeedTime() {
        return endTime - startTime;
    }

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;

    /**
     * 时间过快，500毫秒内
     */
    public int getSpeedStatus() {
        // Example: 1200 ms is not below 500 but is below 2000, giving LEVEL_2. 5000 ms or more
        // gives LEVEL_4.
        if (getSpeedTime() < 500)
            return LEVEL_1;
        else if (getSpeedTime() < 2000)
            return LEVEL_2;
        else if (getSpeedTime() < 5000)
            return LEVEL_3;
        else
            // 时间过慢
            return LEVEL_4;
    }
}
