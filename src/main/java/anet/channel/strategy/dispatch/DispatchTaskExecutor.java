/*
 * Batches host names for dispatch requests and sends them on one background thread after a short
 * delay. addTask adds hosts to a shared set under the object's lock and schedules a send only when
 * the set was empty, so calls within the delay share one request. When the task runs, it copies
 * and clears the set, drops hosts DispatchUtil treats as logic IPs, and sends the rest with the
 * latest preIp through DispatchCore. A network status change empties the batch and cancels the
 * pending send.
 */
package anet.channel.strategy.dispatch;

import anet.channel.util.ALog;
import anet.channel.util.NetworkStatusHelper;
import anet.channel.util.NetworkStatusHelper$INetworkStatusChangeListener;
import anet.channel.util.NetworkStatusHelper$NetworkStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class DispatchTaskExecutor implements NetworkStatusHelper$INetworkStatusChangeListener {

    public final int corePoolSize = 1;
    private ScheduledExecutorService pool;
    private Future<?> future;
    Set<String> cachingHosts = new HashSet<>();
    String preIp;

    public DispatchTaskExecutor() {
        // Rejected tasks are dropped silently instead of throwing.
        pool = new ScheduledThreadPoolExecutor(corePoolSize, new ThreadPoolExecutor.DiscardPolicy());
    }

    public void addTask(List<String> hosts, final String preIp) {
        if (pool != null) {
            synchronized (DispatchTaskExecutor.this) {
                // An empty set means no send is pending, so one is scheduled. For example,
                // addTask(["a"], p1) at 0s and then addTask(["b"], p2) at 1s lead to one request
                // at 3s for a and b with p2.
                if (cachingHosts.isEmpty()) {
                    future = pool.schedule(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If offline when the task runs, nothing is sent and the cached
                                // hosts are kept.
                                if (NetworkStatusHelper.isConnected()) {
                                    List<String> executorHosts;
                                    synchronized (DispatchTaskExecutor.this) {
                                        // Copying and clearing under the lock lets new addTask
                                        // calls start a fresh batch.
                                        executorHosts = new ArrayList<String>(cachingHosts);
                                        cachingHosts.clear();
                                    }
                                    Iterator<String> it = executorHosts.listIterator();
                                    while (it.hasNext()) {
                                        if (DispatchUtil.isLogicIP(it.next())) {
                                            it.remove();
                                        }
                                    }
                                    if (!executorHosts.isEmpty()) {
                                        DispatchCore.sendRequest(DispatchParamBuilder.buildParamMap(executorHosts, DispatchTaskExecutor.this.preIp));
                                    }
                                }
                            } catch (Exception e) {
                                ALog.e("exec amdc task failed.", null);
                            }
                        }

                    }, 3, TimeUnit.SECONDS);
                }
                cachingHosts.addAll(hosts);
                // Only the most recent preIp is kept and sent with the batch.
                DispatchTaskExecutor.this.preIp = preIp;
            }

        }
    }

    @Override
    public void onNetworkStatusChanged(NetworkStatusHelper$NetworkStatus status) {
        synchronized (DispatchTaskExecutor.this) {
            cachingHosts.clear();
            preIp = null;
        }
        // The future is cancelled after clearing, so a send already past its snapshot may still go
        // out.
        if (future != null) {
            future.cancel(true);
        }
    }
}
