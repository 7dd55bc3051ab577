package com.taobao.auction.model.live;

import android.os.AsyncTask;
import android.os.Handler;

import taobao.auction.base.network.HttpResponse;

public class MessagePollHelper {
    /**
     * Created when the class first loads, on that thread's Looper; first use must come from a
     * Looper thread such as the main thread.
     */
    private static Handler handler = new Handler();
    private volatile boolean active;// 在运行状态
    volatile boolean running;// 正在执行
    volatile int status;// 当前状态
    PollTask task;
    PollCallback callback;
    volatile long loopCount = 0;
    private Runnable pendingRunnable;
    LiveSpeed speed;

    public MessagePollHelper(PollCallback callback) {
        this.callback = callback;
        this.speed = new LiveSpeed();
    }

    public synchronized void start() {
        active = true;
        // Status 1 keeps polling; stop sets 2, and PollTask reschedules only on 1.
        status = 1;

        // Avoids a second poll chain if one is already running.
        if (running)
            return;
        scheduleDelayed(0);
    }

    final void scheduleDelayed(long time) {
        running = true;
        pendingRunnable = new PollRunnable(this, time);
        handler.postDelayed(pendingRunnable, time);
    }

    public synchronized void resume() {
        if (!active)
            return;
        status = 1;

        if (running)
            return;
        scheduleDelayed(0);
    }

    /**
     * Leaves active set, so resume can restart polling afterwards. When the last task has finished,
     * only the pending poll was left and it is removed, so running is cleared here; a cancelled
     * task clears it itself.
     */
    public synchronized void stop() {
        this.status = 2;
        if (null != pendingRunnable)
            handler.removeCallbacks(pendingRunnable);
        if (null != task)
            task.cancel(true);
        if (null == task || task.getStatus() == AsyncTask.Status.FINISHED)
            running = false;
    }

    /**
     * 开拍信息轮询时回调
     */
    public interface PollCallback<T extends HttpResponse> {
        public T fetchResponse(); // 读时网络读取

        public void handleResponse(T response);// 处理返回结果数据

        /**
         * Delay in ms before the next poll once a result is handled.
         */
        public long getInterval();

    }

}
