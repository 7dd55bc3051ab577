/*
 * Runs requests over plain HTTP/1.1 by turning each request into an HttpTask. syncSend runs the
 * task on the calling thread. asyncSend submits it to a thread pool and returns its Future wrapped
 * for the remote interface. Requests to mtop hosts use a priority pool, and a fixed set of API
 * names there is lowered to background priority. Persistent-link requests and listeners are handed
 * to PersistentEngine and RemoteMessageListenerCenter.
 */
package anetwork.channel.http;

import android.content.Context;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableMsgListener;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork$Stub;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task$TaskPriority;
import anetwork.channel.persistent.PersistentEngine;
import anetwork.channel.persistent.RemoteMessageListenerCenter;

import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import mtopsdk.common.util.StringUtil;
import mtopsdk.common.util.TBSdkLog;

/**
 * 将使用Http请求逻辑单独封装
 */
public class HttpNetworkDelegate extends RemoteNetwork$Stub {
    private static final String TAG = "ANet.HttpNetworkDelegate";

    // 针对mtop接口中需要使用low优先级的接口
    private static final String[] bgApiList = new String[]{"mtop.auks.mc.synconfig", "mtop.taobao.client.gethotpatchupdate",
            "mtop.taobao.wlc.location.fencecallback"};

    public HttpNetworkDelegate(Context context){
        // SDK settings are initialised from the context each time a delegate is built.
        NetworkSdkSetting.init(context);
    }

    public NetworkResponse syncSend(ParcelableRequest request) {
        HttpTask task = buildTask(request, null);
        NetworkResponse result = task.sync();
        return result;
    }

    private HttpTask buildTask(ParcelableRequest request, ParcelableNetworkListener listener) {
        RequestConfig config = new RequestConfig(request, RequestConfig.PROTOCOL_HTTP_1_1);
        // The task is built with the listener, which is null on the sync path.
        HttpTask task = new HttpTask(config, null, null, listener);
        return task;
    }


    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request,
            ParcelableNetworkListener listener) {
        final URL url = request.getURL();
        HttpTask task = buildTask(request, listener);
        
        ThreadPoolExecutor executor = null;
        // For mtop hosts, a path such as /gw/mtop.taobao.client.gethotpatchupdate/1.0/ matches the
        // second entry, so the loop sets background priority and stops.
        if (StringUtil.isMtopHost(url.getHost())) {
        	for (int i = 0; i < bgApiList.length; i++) {
        		if (url.getPath().contains(bgApiList[i])) {
        			task.setPriority(Task$TaskPriority.background);
        			break;
        		}
        	}
        	// All mtop hosts use the priority pool, whatever priority the task ends up with.
        	executor = ThreadPoolExecutorFactory.getPriorityThreadPoolExecutor();
        } else {
        	executor = ThreadPoolExecutorFactory.getDefaultThreadPoolExecutor();
        }
        Future future = null;
        try {
            future = executor.submit(task);
            // Called only after submit succeeds; if submit throws, the task is never marked as
            // queued.
            task.onEnterQueue();
        } catch (Exception e) {
            TBSdkLog.w(TAG, "submit task error:", e);
        }
        
        // The wrapped future is null when submission failed.
        return new ParcelableFutureResponse(future);
    }

	@Override
	public void initPersistentRequest(ParcelableRequest request) {
        TBSdkLog.d(TAG, "[http协议暂时不走长链，只有SPDY协议才会触发长链]");
        // The config uses HTTP/1.1, the same protocol as ordinary sends.
        RequestConfig config = new RequestConfig(request, RequestConfig.PROTOCOL_HTTP_1_1);
        // 加入长链task
        PersistentEngine.addTask(config);
	}

	@Override
	public void registerPersistentLinkListener(ParcelableMsgListener listener,String taskId) {
        RemoteMessageListenerCenter.addListener(listener, taskId);
	}

	@Override
	public void unRegisterPersistentLinkListener(ParcelableMsgListener listener) {
        RemoteMessageListenerCenter.removeListener(listener);
	}
}
