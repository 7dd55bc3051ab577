/*
 * Manages long-lived SPDY sessions keyed by "host:port". addTask registers a RequestConfig with a
 * MessageDispatcher-backed listener. createMainStream opens the session through PersistentTask,
 * but only while the app is in the foreground. PersistentResult reports failures through onFailed,
 * which clears the cached session and schedules retry after a random delay of 0 to 29 seconds. Two
 * static maps are shared: IP_PORT_LINK_MAP holds each link's config, listener and current session,
 * and SESSION_CALLBACK_MAP maps a live session to its PersistentResult so onRequest can wake its
 * heartbeat. Creation is capped by the config's retry count, which is reset once more than a day
 * has passed since the last recorded attempt.
 */
package anetwork.channel.persistent;

import android.text.TextUtils;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelablePersistentRetryHandler;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;
import anetwork.channel.util.NetworkSharePerferenceMgr;

import java.net.URL;
import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

import org.android.spdy.SpdySession;

public class PersistentEngine {

    private static final String TAG = "ANet.PersistentEngine";
    /**
     * Preference key holding the wall-clock millis of the last creation attempt; one value is
     * shared by all links.
     */
    private static final String LAST_PERSISTENT_DATE = "LAST_PERSISTENT_DATE";
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Filled by updateMapCache and emptied per session by onFailed; lets onRequest find the result
     * that owns a session.
     */
    private static final HashMap<SpdySession, PersistentResult> SESSION_CALLBACK_MAP = new HashMap<SpdySession, PersistentResult>();
    /**
     * One wrapper per "host:port" key, locked on its own monitor wherever it is read or written
     * here.
     */
    private static final HashMap<String, PersistentLinkWrapper> IP_PORT_LINK_MAP = new HashMap<String, PersistentLinkWrapper>();

    /**
     * 添加推送任务
     *
     * @param config
     */
    public static void addTask(RequestConfig config) {
        TBSdkLog.d(TAG, "[addTask]");

        // getKey gives null when the host is empty, and such configs are only logged.
        String key = getKey(config.getHost(), config.getPort());
        if (!TextUtils.isEmpty(key)) {
            PersistentLinkWrapper persistentLinkWrapper = null;
            synchronized (IP_PORT_LINK_MAP) {
                // An existing link keeps its config object, listener and session; only the request
                // inside the config is replaced.
                if (IP_PORT_LINK_MAP.get(key) != null) {
                    persistentLinkWrapper = IP_PORT_LINK_MAP.get(key);
                    persistentLinkWrapper.config.setRequest(config.getRequest());
                    TBSdkLog.i(TAG, "current heartbeat:" + persistentLinkWrapper.config.getHeartInterval());
                } else {
                    persistentLinkWrapper = new PersistentLinkWrapper();

                    persistentLinkWrapper.setConfig(config);
                    // A new link gets a fresh MessageDispatcher, so data on its stream is parsed
                    // and dispatched as messages.
                    persistentLinkWrapper.setListener(new ParcelableNetworkListenerWrapper(new MessageDispatcher(), null, null));
                }
                IP_PORT_LINK_MAP.put(key, persistentLinkWrapper);
            }

        } else {
            TBSdkLog.i(TAG, "key is empty");
        }
    }

    /**
     * 创建保持保持会话链路
     *
     * @return
     */
    public static synchronized SpdySession createMainStream(String domain) {
        // Every domain other than the one fixed domain maps to null, so null is returned without
        // any attempt.
        final HostPort hostPort = domainToHostPort(domain);
        return hostPort == null ? null : createMainStream(hostPort.host, hostPort.prot);
    }

    /**
     * 创建保持长会话链路
     *
     * @param ip
     * @param prot
     * @return
     */
    private static synchronized SpdySession createMainStream(String ip, String prot) {
        // In the background no session is created and the method falls through to return null.
        if (XState.isAppBackground()) {
            TBSdkLog.d(TAG, "app is background ,not need create MainStream");
        } else {
            TBSdkLog.d(TAG, "app is foreground,create MainStream");

            String key = getKey(ip, prot);
            if (!TextUtils.isEmpty(key)) {
                // Null when addTask never registered this key.
                RequestConfig currentMainSessionConfig = getMainSessionConfig(key);//注意不要引起死锁

                if (currentMainSessionConfig == null) {
                    TBSdkLog.d(TAG, "Not found persistent request ip:prot=" + key);
                } else {
                    // Creation is serialized per link, so a caller that waited here finds the
                    // session stored by the previous one and returns it.
                    synchronized (currentMainSessionConfig) {//防止并发创建
                        SpdySession session = getMainStreamSession(ip, prot);
                        if (session != null) {
                            TBSdkLog.d(TAG, "Persistent Link has Created, Return");
                            return session;
                        } else {
                            if (!currentMainSessionConfig.isAllowRetry()) {//重试次数已用完,一天内直接返回失败
                                // abs makes a recorded time in the future count as elapsed too.
                                // For example, a last attempt 25 hours ago gives 90,000,000 ms,
                                // above 86,400,000, so the retry count resets; one 2 hours ago
                                // returns null.
                                double differTime = Math.abs(System.currentTimeMillis() - NetworkSharePerferenceMgr.get(LAST_PERSISTENT_DATE));
                                if (differTime > ONE_DAY) {
                                    currentMainSessionConfig.resetRetryTime();
                                } else {
                                    TBSdkLog.i(TAG, "main stream has created more than max times");
                                    // session is null on this path, so the caller gets null.
                                    return session;
                                }
                            }
                            //如果更新了最新的retry地址，则更新url
                            ParcelablePersistentRetryHandler retryHandler = currentMainSessionConfig.getRetryCallBack();
                            if (retryHandler != null) {
                                String retryUrl;
                                try {
                                    // If the retry handler gives an empty URL or throws, including
                                    // on a malformed URL, this attempt ends with null; a non-empty
                                    // URL replaces the config's URL before building.
                                    retryUrl = retryHandler.getRetryUrl();
                                    if (!TextUtils.isEmpty(retryUrl)) {
                                        currentMainSessionConfig.setOrigUrl(new URL(retryUrl));
                                    } else {
                                        TBSdkLog.i(TAG, "retry url is null or blank");
                                        return session;
                                    }
                                } catch (Exception e) {
                                    TBSdkLog.e(TAG, "getRetry error", e);
                                    return session;
                                }
                            }
                            ParcelableNetworkListener persisListener = getMainStreamListener(key);
                            // With no listener no session is built and null is returned.
                            if (persisListener == null) {
                                TBSdkLog.i(TAG, "main stream's listener is null,return");
                            } else {
                                long m = System.currentTimeMillis();
                                // The link's shared listener is passed on, so the new stream's
                                // data reaches its MessageDispatcher.
                                PersistentResult persistentResult = new PersistentTask(currentMainSessionConfig,
                                        null, null, persisListener).createMainSession();

                                session = persistentResult.getSession();

                                // The session is cached only if the result is not already done or
                                // cancelled; a null session never enters the callback map.
                                updateMapCache(ip, prot, session, persistentResult);

                                //记录本次创建时间并增加重试次数
                                NetworkSharePerferenceMgr.put(LAST_PERSISTENT_DATE, System.currentTimeMillis());
                                currentMainSessionConfig.increaseRetryTime();

                                TBSdkLog.i(TAG, "retry time:" + currentMainSessionConfig.getCurrentRetryTimes() + " consume:" + (System.currentTimeMillis() - m));
                            }
                            return session;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 收到普通请求,唤醒等待所线程,好保活心跳
     *
     * @param session
     */
    public static void onRequest(SpdySession session) {
        PersistentResult persistentResult = null;
        // The lookup happens under the map lock, but onRequest runs outside it, so the result's
        // own monitor is never nested inside this one here.
        synchronized (SESSION_CALLBACK_MAP) {
            persistentResult = SESSION_CALLBACK_MAP.get(session);
        }
        if (persistentResult != null) {
            persistentResult.onRequest();
        } else {
            TBSdkLog.i(TAG, "cannot found main stream callback");
        }
    }

    /**
     * 获取当前保持会话的session
     *
     * @return
     */
    public static SpdySession getMainStreamSession(String domain) {
        final HostPort hostPort = domainToHostPort(domain);
        return hostPort == null ? null : getMainStreamSession(hostPort.host, hostPort.prot);
    }

    /**
     * Null when the link is unknown or has no session yet, for example between onFailed and the
     * next successful build.
     */
    private static SpdySession getMainStreamSession(String ip, String prot) {
        SpdySession session = null;
        PersistentLinkWrapper persistentLinkWrapper = null;
        synchronized (IP_PORT_LINK_MAP) {
            persistentLinkWrapper = IP_PORT_LINK_MAP.get(getKey(ip, prot));
            if (persistentLinkWrapper != null) {
                session = persistentLinkWrapper.session;
            }
        }

        TBSdkLog.i(TAG, "[getMainStreamSession] session:" + session);
        return session;
    }

    private static void updateMapCache(String ip, String prot, SpdySession session, PersistentResult persistentResult) {
        if (persistentResult != null) {
            // The done or cancelled check and both map updates run while the result's monitor is
            // held; the two maps are then locked one after the other, never together.
            synchronized (persistentResult) {
                if (persistentResult.isCancelled() || persistentResult.isDone()) {
                    TBSdkLog.i(TAG, "persistener request has finished or be canceled");
                } else {
                    synchronized (IP_PORT_LINK_MAP) {
                        PersistentLinkWrapper persistentLinkWrapper = IP_PORT_LINK_MAP.get(getKey(ip, prot));
                        if (persistentLinkWrapper != null) {
                            // Overwrites any earlier session for the link; the earlier session's
                            // entry in SESSION_CALLBACK_MAP is left in place.
                            persistentLinkWrapper.session = session;
                        }
                    }

                    synchronized (SESSION_CALLBACK_MAP) {
                        if (session != null) {
                            SESSION_CALLBACK_MAP.put(session, persistentResult);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取保持session的listener
     *
     * @return
     */
    private static ParcelableNetworkListener getMainStreamListener(String key) {
        synchronized (IP_PORT_LINK_MAP) {
            if (!TextUtils.isEmpty(key) && IP_PORT_LINK_MAP.containsKey(key)) {
                PersistentLinkWrapper persistentLinkWrapper = IP_PORT_LINK_MAP.get(key);
                if (persistentLinkWrapper != null) {
                    return persistentLinkWrapper.getListener();
                }
            }
        }

        return null;
    }

    /**
     * 获取当前持久链接的config
     *
     * @param key
     * @return
     */
    private static RequestConfig getMainSessionConfig(String key) {
        synchronized (IP_PORT_LINK_MAP) {
            if (!TextUtils.isEmpty(key) && IP_PORT_LINK_MAP.containsKey(key)) {
                PersistentLinkWrapper persistentLinkWrapper = IP_PORT_LINK_MAP.get(key);
                return persistentLinkWrapper.getConfig();
            }
        }

        return null;
    }

    /**
     * Called from PersistentResult on session failure, stream close and retry. It clears both
     * caches for the link, then schedules a new build.
     */
    public static void onFailed(final String ip, final String prot) {
        if (TextUtils.isEmpty(getKey(ip, prot))) {
            return;
        }
        // The session is read before the wrapper's field is cleared below, so its callback entry
        // can still be found and removed.
        SpdySession session = getMainStreamSession(ip, prot);
        if (session != null) {
            synchronized (SESSION_CALLBACK_MAP) {
                SESSION_CALLBACK_MAP.remove(session);
            }
        }

        synchronized (IP_PORT_LINK_MAP) {
            PersistentLinkWrapper persistentLinkWrapper = IP_PORT_LINK_MAP.get(getKey(ip, prot));
            if (persistentLinkWrapper != null) {
                persistentLinkWrapper.session = null;
            }
        }

        // 随机延时后重新建立保持链接
        Task task = new Task(new Runnable() {
            @Override
            public void run() {
                retry(ip, prot);
            }
        });
        // Whole seconds from 0 to 29; for example Math.random() of 0.57 gives 17.1, which
        // truncates to 17 and so 17000 ms.
        int millis = ((int) (30 * Math.random())) * 1000;
        DelayTaskMgr.sendTaskDelayed(task, millis);
        TBSdkLog.i(TAG, "延时多少毫秒:" + millis);
    }

    /**
     * Goes through the same foreground, retry-limit and retry-URL checks as any other creation.
     */
    static void retry(String ip, String prot) {
        TBSdkLog.i(TAG, "try to retry()");
        createMainStream(ip, prot);
    }

    private static String getKey(String ip, String prot) {
        // prot + "" turns a null port into the text "null", so only an empty port is rejected;
        // ("host", "443") gives "host:443".
        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(prot + "")) {
            return ip + ":" + prot;
        }

        return null;
    }

    /**
     * 主淘宝域名转保持链接host port
     */
    private static HostPort domainToHostPort(String domain) {
        // Only this one domain, compared case-insensitively, is mapped.
        if (!TextUtils.isEmpty(domain) && "api.m.taobao.com".equalsIgnoreCase(domain)) {
            final HostPort hostPort = new HostPort();
            synchronized (IP_PORT_LINK_MAP) {
            // Takes the first key in HashMap iteration order that splits into exactly two parts,
            // so with several links the choice does not follow insertion order. If no key
            // qualifies, the returned HostPort has null fields, getKey then yields null, and
            // callers get a null session.
            if (IP_PORT_LINK_MAP.size() > 0) {
                for (String key : IP_PORT_LINK_MAP.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        TBSdkLog.i(key, "persister config key is empty");
                    } else {
                        // A key containing more than one colon splits into more than two parts and
                        // is skipped.
                        String[] kv = key.split(":");
                        if (kv == null || kv.length != 2) {
                            TBSdkLog.i(TAG, "kv == null or lenght !=2");
                        } else {
                            hostPort.host = kv[0];
                            hostPort.prot = kv[1];
                            break;
                        }
                    }
                }
            }
            }

            return hostPort;
        }

        return null;
    }

}
