/*
 * Public entry point that forwards configuration reads and listener registration to an
 * IOrangeApiService. It obtains that service by binding OrangeApiService, and in the local process
 * it falls back to an in-process stub. init stores the context, then on a pool thread waits for
 * the service, reports every namespace that was read too early through addFail, and calls the
 * service's init. Reads made before the service exists return the caller's default (or null),
 * record the namespace and start a bind without waiting. The fields apiService, binding and
 * connectLatch are shared between pool threads and the ServiceConnection callbacks.
 */
package com.taobao.orange;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.taobao.orange.aidl.IOrangeApiService;
import com.taobao.orange.aidl.OrangeApiServiceStub;
import com.taobao.orange.aidl.OrangeConfigListenerStub;
import com.taobao.orange.aidl.OrangeConfigListenerStubV1;
import com.taobao.orange.service.OrangeApiService;
import com.taobao.orange.util.AndroidUtil;
import com.taobao.orange.util.OLog;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 对外开放的api
 */
public class OrangeConfig {

    /**
     * Eagerly created singleton.
     */
    private static OrangeConfig instance = new OrangeConfig();
    /**
     * Static context set by init; asyncBindService refuses to bind while it is still null.
     */
    static Context context;
    /**
     * Null until onServiceConnected or the local fallback sets it, and cleared again by
     * onServiceDisconnected.
     */
    IOrangeApiService apiService;
    /**
     * Guarded by the synchronized block in asyncBindService and cleared by both connection
     * callbacks, so only one bindService call is outstanding at a time.
     */
    volatile boolean binding = false;
    /**
     * Created on the first getRemoteService call with count 1 and never replaced, so once a
     * callback has counted it down, every later await returns immediately.
     */
    CountDownLatch connectLatch = null;
    /**
     * Concurrent set because any thread may add through getConfig while the init thread iterates
     * it; repeated group names collapse to one entry.
     */
    Set<String> pendingNamespaces = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static OrangeConfig getInstance() {
        return instance;
    }

    /**
     * sdk初始化，必须调用
     *
     * @param context 外部应用context
     */
    public void init(final Context context) {
        // With a null context nothing is stored and no work is scheduled.
        if (context == null) {
            OLog.warn("OrangeConfig", "init context null");
            return;
        }
        OrangeConfig.context = context.getApplicationContext();
        //异步调用
        OThreadPoolExecutorFactory.execute2(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // Blocks this pool thread for up to 20 seconds while the bind completes; the
                // result is read from the apiService field afterwards.
                getRemoteService(context);
                OLog.info("OrangeConfig", "getService", "cost", System.currentTimeMillis() - start);
                if (apiService == null) {
                    OLog.warn("OrangeConfig", "init get service fail");
                    return;
                }
                try {
                    //bind之前的初始化错误都在这里捕获
                    for (final String namespace : pendingNamespaces) {
                        OLog.info("OrangeConfig", "bind success, add fail", "namespace", namespace);
                        apiService.addFail(namespace);
                    }
                    apiService.init();
                } catch (Throwable throwable) {
                    OLog.error("OrangeConfig", "init", throwable);
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册配置监听器
     *
     * @param groupNames 配置空间
     * @param listener   监听器{@link OrangeConfigListener}
     */
    @Deprecated
    public void registerListener(final String[] groupNames, final OrangeConfigListener listener) {
        // Null or empty group arrays are ignored, and only the first group name is logged.
        if (groupNames == null || groupNames.length == 0) {
            OLog.info("OrangeConfig", "registerListener groups null");
            return;
        }
        OLog.info("OrangeConfig", "registerListener", "groupnames", groupNames[0]);
        //异步调用
        OThreadPoolExecutorFactory.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    getRemoteService(context);
                    if (apiService == null) {
                        OLog.warn("OrangeConfig", "registerListener mService null");
                        return;
                    }
                    // The listener is wrapped in a stub so it can be handed to the service
                    // interface.
                    OrangeConfigListenerStub listenerStub = new OrangeConfigListenerStub(listener);
                    apiService.registerListener(groupNames, listenerStub);
                } catch (Throwable throwable) {
                    OLog.error("OrangeConfig", "registerListener", throwable);
                    throwable.printStackTrace();
                }
            }
        });
    }

    public void registerListener(final String[] groupNames, final OrangeConfigListenerV1 listener) {
        if (groupNames == null || groupNames.length == 0) {
            OLog.info("OrangeConfig", "registerListener groups null");
            return;
        }
        OLog.info("OrangeConfig", "registerListener", "groupnames", groupNames[0]);
        //异步调用
        OThreadPoolExecutorFactory.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    getRemoteService(context);
                    if (apiService == null) {
                        OLog.warn("OrangeConfig", "registerListener mService null");
                        return;
                    }
                    // Same flow as the deprecated overload, but wraps the V1 listener and calls
                    // registerListenerV1.
                    OrangeConfigListenerStubV1 listenerStub = new OrangeConfigListenerStubV1(listener);
                    apiService.registerListenerV1(groupNames, listenerStub);
                } catch (Throwable throwable) {
                    OLog.error("OrangeConfig", "registerListener", throwable);
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消注册配置监听器
     *
     * @param groupNames 配置空间
     */
    public void unregisterListener(final String[] groupNames) {
        // Does not wait for the service: with no service bound, this only starts a bind, and the
        // unregistration itself does not happen.
        if (apiService == null) {
            OLog.warn("OrangeConfig", "unregisterListener mService null");
            ensureService();
            return;
        }
        try {
            apiService.unregisterListener(groupNames);
        } catch (Throwable throwable) {
            OLog.error("OrangeConfig", "unregisterListener", throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * 获取单个配置项
     *
     * @param groupName    配置分组名
     * @param key          配置键
     * @param defaultValue 默认值
     * @return 配置值
     */
    public String getConfig(String groupName, String key, String defaultValue) {
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(key)) {
            OLog.warn("OrangeConfig", "getConfig input null",
                    "groupName", groupName, "key", key);
            return defaultValue;
        }
        // Without a service the read returns the default at once, remembers the namespace for init
        // to report, and starts a bind in the background.
        if (apiService == null) {
            OLog.warn("OrangeConfig", "getConfig mService null",
                    "groupName", groupName, "key", key);
            addPendingNamespace(groupName);
            ensureService();
            return defaultValue;
        }
        try {
            // Any failure from the service call, such as a remote exception, ends in the default
            // value below.
            return apiService.getConfig(groupName, key, defaultValue);
        } catch (Throwable e) {
            OLog.error("OrangeConfig", "getConfig", e);
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 获取配置组所有配置项
     *
     * @param groupName 配置分组名
     * @return 对应配置组下所有配置
     */
    public Map<String, String> getConfigs(String groupName) {
        // In every failure case this returns null rather than an empty map.
        if (TextUtils.isEmpty(groupName)) {
            OLog.warn("OrangeConfig", "getConfig input null");
            return null;
        }
        if (apiService == null) {
            OLog.warn("OrangeConfig", "getConfigs mService null", "groupName", groupName);
            addPendingNamespace(groupName);
            ensureService();
            return null;
        }
        try {
            return apiService.getConfigs(groupName);
        } catch (Throwable e) {
            OLog.error("OrangeConfig", "getConfigs", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocking lookup used only from pool threads: it returns the cached service, or starts a bind
     * and waits up to 20 seconds for a connection callback.
     */
    private IOrangeApiService getRemoteService(Context context) {
        if (null != apiService) {
            return apiService;
        }
        OLog.info("OrangeConfig", "getRemoteService");
        ensureService();
        if (connectLatch == null) {
            connectLatch = new CountDownLatch(1);
        }
        // The await result is not checked: after a timeout or an interrupt, execution simply
        // continues with whatever apiService holds.
        try {
            //方法内阻塞获取服务
            connectLatch.await(20, TimeUnit.SECONDS);
        } catch (Throwable throwable) {
            OLog.error("OrangeConfig", "getRemoteService", throwable);
        }
        // Falls back to the in-process OrangeApiServiceStub only when AndroidUtil.isLocalProcess
        // reports the local process.
        if (null == apiService && AndroidUtil.isLocalProcess(OrangeConfig.context)) {
            OLog.warn("OrangeConfig", "getRemoteService null, use local api");
            try {
                apiService = new OrangeApiServiceStub(context);
            } catch (Throwable throwable) {
                OLog.error("OrangeConfig", "getService", throwable);
            }
        }
        return apiService;
    }

    private void ensureService() {
        // The single-thread pool serialises bind attempts, and AndroidUtil.prepare runs before
        // each one.
        OThreadPoolExecutorFactory.executeInSingle(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.prepare();
                asyncBindService();
            }
        });
    }

    /**
     * 异步瞬时绑定
     */
    final void asyncBindService() {
        // If a bind is already pending, a second call returns without binding again; the flag is
        // cleared by a connection callback, or below on an exception.
        synchronized (this) {
            if (binding) {
                OLog.info("OrangeConfig", "asyncBindService isBinding");
                return;
            }
            if (context == null) {
                OLog.info("OrangeConfig", "mContext null, not init yet");
                return;
            }
            try {
                binding = true;
                // Explicit intent aimed at OrangeApiService, with that class name as the action.
                Intent intent = new Intent(context, OrangeApiService.class);
                intent.setAction(OrangeApiService.class.getName());
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // BIND_AUTO_CREATE starts the service if it is not already running; the outcome
                // arrives through the connection callbacks below.
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (Throwable throwable) {
                OLog.error("OrangeConfig", "asyncBindService", throwable);
                throwable.printStackTrace();
                // Clearing the flag lets a later ensureService call try the bind again.
                binding = false;
            }
        }
    }

    private void addPendingNamespace(String groupName) {
        try {
            pendingNamespaces.add(groupName);
        } catch (Throwable throwable) {
            OLog.error("OrangeConfig", "catchUnInit", throwable);
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the service makes later reads fall into the bind path again, and the
            // countdown releases any thread still waiting in getRemoteService.
            binding = false;
            apiService = null;
            if (null != connectLatch) {
                connectLatch.countDown();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binding = false;
            // asInterface returns the local object when the binder lives in this process, and a
            // proxy otherwise.
            apiService = IOrangeApiService.Stub.asInterface(service);
            if (null != connectLatch) {
                connectLatch.countDown();
            }
        }
    };
}
