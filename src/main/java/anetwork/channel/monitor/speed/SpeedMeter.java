/*
 * Keeps one process-wide meter that periodically times requests to two probe URLs and feeds the
 * results into a SpeedModel, which classifies the connection as Fast or Slow. initSpeedMeter
 * creates the instance and registers a network-status listener with Monitor; getInstance returns
 * null until that has run. On each status change the listener records the new status and, when the
 * app is in the foreground, clears the old timings and reschedules the meter. startNetworkMeter
 * schedules a Task through DelayTaskMgr whose runnable launches an AsyncTask that times the CDN
 * URL and then the Mtop URL. getNetworkSpeed reads the model, and stopNetworkMeter cancels both
 * the scheduled task and any running AsyncTask.
 */
package anetwork.channel.monitor.speed;

import android.content.Context;
import android.os.AsyncTask;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

public class SpeedMeter {

    private static final String TAG = "ANet.SpeedMeter";

    /**
     * Volatile so that the unsynchronized getInstance sees the instance published inside the
     * synchronized initSpeedMeter.
     */
    private static volatile SpeedMeter mSpeedMeter = null;
    private Context mContext;
    Task mNetworkMeterTask;
    AsyncTask<Void, Void, Void> asyncTask;
    SpeedModel mSpeedModel;

    private static final int MONITOR_BIZID = 4098;
    private INetworkStatusListener networkStatusListener;

    /**
     * 初始化
     */
    public synchronized static void initSpeedMeter(Context context) {
        // Only the first call creates the meter; later calls, even with another Context, leave it
        // unchanged.
        if (mSpeedMeter == null) {
            mSpeedMeter = new SpeedMeter(context);
        }
    }

    public static SpeedMeter getInstance() {
        return mSpeedMeter;
    }

    private SpeedMeter(Context context) {
        if (context != null) {
            // The application context is kept so the long-lived singleton does not hold on to the
            // caller's shorter-lived context.
            mContext = context.getApplicationContext();
        }
        mSpeedModel = new SpeedModel(mContext);

        networkStatusListener = new INetworkStatusListener() {
            @Override
            public void onNetworkStatusChanged(NetworkStatus networkStatus) {

                SpeedMeter speedMeter = SpeedMeter.getInstance();
                if (mSpeedModel != null) {
                    mSpeedModel.setNetworkStatus(networkStatus);
                }
                // While the app is in the background only the status is recorded; timings are kept
                // and no new measurement is scheduled.
                if (!XState.isAppBackground() && speedMeter != null) {

                    // Timings are cleared before the restart so samples from the previous network
                    // are not smoothed together with samples from the new one.
                    speedMeter.networkChanged();
                    speedMeter.startNetworkMeter();
                }
            }

            @Override
            public void onNetworkQualityChanged() {

            }
        };
        Monitor.addListener(networkStatusListener);

    }

    /**
     * 更新网络速度模型参数
     */
    public void applyParameterFromConfig(Map<String, String> configMap) {

        mSpeedModel.applyParameterFromConfig(configMap);
    }

    public NetworkSpeed getNetworkSpeed() {

        // With the switch set to "off" the answer is Fast regardless of any measured times.
        if (mSpeedModel.isSwitchOff()) {

            return NetworkSpeed.Fast;
        }
        return mSpeedModel.computeNetworkSpeed();
    }

    public synchronized void startNetworkMeter() {

        try {

            TBSdkLog.i(TAG, "[startNetworkMeter]" + mSpeedModel.is2G() + "  " + mSpeedModel.isSwitchOff());
            if (!mSpeedModel.isSwitchOff()) {
                // Status is re-read from the helper here because this method is also called
                // directly, not only from the listener.
                mSpeedModel.setNetworkStatus(NetworkStatusHelper.getStatus());
                // No probing on 2G; computeNetworkSpeed answers Slow for 2G without using timings.
                if (!mSpeedModel.is2G()) {
                    // The earlier task is cancelled so repeated calls leave only one scheduled
                    // meter.
                    if (mNetworkMeterTask != null) {
                        mNetworkMeterTask.cancel();
                    }
                    NetworkMeterRunnable runnable = new NetworkMeterRunnable();
                    TBSdkLog.i(TAG, "[startNetworkMeter]mSpeedModel.getMeterDelayTime():" + mSpeedModel.getMeterDelayTime());
                    // The model's delay is at least 300000 ms; the task itself is queued with a
                    // delay of 0, so the first measurement is not held back by it.
                    mNetworkMeterTask = new Task(runnable, true, mSpeedModel.getMeterDelayTime());
                    DelayTaskMgr.sendTaskDelayed(mNetworkMeterTask, 0);
                }
            }

        } catch (Exception e) {

            TBSdkLog.w(TAG, "startNetworkMeter fail.", e);
        }
    }

    private class NetworkMeterRunnable implements Runnable {

        @Override
        public void run() {

            // A still-running earlier round is cancelled so two rounds do not write timings into
            // the model at the same time.
            if (asyncTask != null) {
                asyncTask.cancel(true);
                asyncTask = null;
            }
            asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    // Each setter shifts the model's current sample into its previous slot; a
                    // failed probe stores -1, which computeNetworkSpeed treats as missing.
                    long cdnNetTime = startNetworkMeterForUrl(mSpeedModel.getCDNServerUrl());
                    TBSdkLog.i(TAG, "[doInBackground] cdn网络动态测量时间：" + cdnNetTime);
                    mSpeedModel.setCDNNetworkTime(cdnNetTime);

                    long mtopNetTime = startNetworkMeterForUrl(mSpeedModel.getMtopServerUrl());
                    TBSdkLog.i(TAG, "[doInBackground] mtop网络动态测量时间：" + mtopNetTime);
                    mSpeedModel.setMtopNetworkTime(mtopNetTime);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {

                }
            };
            asyncTask.execute();
        }
    }

    /**
     * 请求指定URL并测量网络耗时，失败时返回-1
     */
    final long startNetworkMeterForUrl(final String url) {

        TBSdkLog.i(TAG, "[startNetworkMeterForUrl]");

        // Stays -1 when the request throws, returns null or reports a status code of 0 or below.
        long timeDelay = -1;
        try {
            long time = System.currentTimeMillis();
            Network network = new DegradableNetwork(mContext);
            Request request = new RequestImpl(new URL(url));
            request.setBizId(MONITOR_BIZID);
            Response response = network.syncSend(request, mContext);

            if (response != null && response.getStatusCode() > 0) {

                long endTime = 0;
                // Without statistic data the wall-clock time since before creating the network
                // object is used; otherwise the response's oneWayTime_AEngine value is used.
                if (response.getStatisticData() == null) {
                    endTime = System.currentTimeMillis() - time;
                } else {
                    endTime = response.getStatisticData().oneWayTime_AEngine;
                }
                timeDelay = endTime;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return timeDelay;
    }

    public void stopNetworkMeter() {

        // The Monitor listener stays registered, so a later foreground network change starts the
        // meter again.
        if (mNetworkMeterTask != null) {
            mNetworkMeterTask.cancel();
        }
        if (asyncTask != null) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    final void networkChanged() {

        mSpeedModel.networkChanged();
    }

}
