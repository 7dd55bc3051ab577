/*
 * Receives Agoo push callbacks and turns business messages into system notifications. Registration
 * results go to a PushLibImpl singleton, while each user message's JSON body and its exts payload
 * are parsed into an AgooMessageBean carrying a BaseBizObject. processMessage then checks the app
 * version against the payload's window and picks either an in-app page link or a web URL. The
 * chosen Intent is wrapped in a PendingIntent and posted through NotificationManager under the
 * hash of the message id. Subclasses can change the payload class, filter messages and override
 * processing.
 */
package com.taobao.auction.component.push.agoolib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.taobao.agoo.TaobaoNotificationBaseIntentService;
import com.taobao.android.push.PushLibImpl;

import java.util.List;
import java.util.Map;

import taobao.auction.base.util.L;

public class TaobaoIntentService extends TaobaoNotificationBaseIntentService {

    private static final String TAG = TaobaoIntentService.class.getSimpleName();

    /**
     * Extra key under which getUpgradeIntent places UPDATE_CHECK.
     */
    public static final String TODO = "todo";
    /**
     * 检查新版本
     */
    public static final String UPDATE_CHECK = "toCheckNewVersion";

    @Override
    protected void onError(Context context, String s) {
        // Hands the error to the push singleton before logging.
        PushLibImpl.getInstance().onRegisterError(context, s);
        L.debug(TAG, "push_debug, onError()[" + "current-thread-name:"
                + Thread.currentThread().getName() + "][" + s + "]");
    }

    @Override
    protected void onRegistered(Context context, String s) {
        PushLibImpl.getInstance().onRegistered(context, s);
        L.debug(
                TAG,
                "push_debug, onRegistered()[" + "current-thread-name:"
                        + Thread.currentThread().getName() + "][" + s + "]");
    }

    @Override
    protected void onUnregistered(Context context, String s) {
        L.debug(
                TAG,
                "push_debug, onUnregistered()[" + "current-thread-name:"
                        + Thread.currentThread().getName() + "][" + s + "]");
    }

    @Override
    protected void onUserMessage(Context context, Intent message) {
        L.debug(TAG, "push_debug, onUserMessage()[" + message.toString() + "]");
        // Delivery metadata comes from Intent extras, separate from the JSON body.
        String data = message.getStringExtra("body");
        String id = message.getStringExtra("id");
        String messageType = message.getStringExtra("type");
        String messageSource = message.getStringExtra("message_source");
        L.debug(TAG, "push_debug, onMessage():[" + data + "]" + ", id:" + id + ", type:" + messageType + ", channel:" + messageSource);
        /**
         * 接收服务器推送的业务消息
         */
        if (!Util.isEmpty(data)) {
            try {
                // Parses the body, then overwrites id, type and channel with the extras, so values
                // for those keys inside the body are discarded; exts is a second JSON string
                // parsed into the payload type the subclass chooses.
                AgooMessageBean bean = JSON.parseObject(data, AgooMessageBean.class);
                bean.id = id;
                bean.type = messageType;
                bean.channel = messageSource;
                bean.data = JSON.parseObject(bean.exts, getBizObjectClass());
                // Any exception from parsing or from processMessage, including a
                // NumberFormatException from compareVersion, is caught below and the message is
                // dropped after logging.
                processMessage(context, bean);
            } catch (Exception e) {
                L.e(TAG, "push_debug, exception : " + e.getMessage());
            }

        }
    }

    /**
     * 消息逻辑，子类可重写此方法
     *
     * @param agooMessageBean 推送消息
     */
    public void processMessage(Context context, AgooMessageBean agooMessageBean) {
        // A subclass veto ends processing here, with no notification shown.
        if (!notificationEnabled(agooMessageBean)) {
            return;
        }
        String currentVersion = getCurrentVersion();
        L.debug(TAG, "push_debug, processMessage(), currentVersion:" + currentVersion);
        // An empty minV or maxV leaves that side unbounded. Example: version 2.3 with minV 2.1 and
        // maxV 3.0 compares to 2 and -1, so the native branch is taken; a null current version
        // compares below any non-empty minV and goes to the web branch.
        if ((Util.isEmpty(agooMessageBean.data.minVersion) || compareVersion(currentVersion, agooMessageBean.data.minVersion) >= 0)
                && (Util.isEmpty(agooMessageBean.data.maxVersion) || compareVersion(currentVersion, agooMessageBean.data.maxVersion) <= 0)) {
            // jump native
            L.debug(TAG, "push_debug, processMessage(), notify jump notification");
            Intent jumpIntent = getJumpIntent(context, agooMessageBean.data.page, agooMessageBean.data.params);
            // The notification id is the hash of the message id, so a later message with the same
            // id replaces the earlier notification.
            notify(agooMessageBean.ticker, agooMessageBean.title, agooMessageBean.text, agooMessageBean.id.hashCode(),
                    PendingIntent.getActivity(this, 0, jumpIntent, 0));
        }
        else {
            // jump h5, the current version is below the min version or above the max version
            L.debug(TAG, "push_debug, processMessage(), try to open h5 url");
            String url = agooMessageBean.data.url;
            // Prefers the payload's u field and falls back to the top-level url; if both are empty
            // the home page opens.
            Intent jumpIntent = getJumpIntent(context, Util.isEmpty(url) ? agooMessageBean.url : url);
            notify(agooMessageBean.ticker, agooMessageBean.title, agooMessageBean.text, agooMessageBean.id.hashCode(),
                    PendingIntent.getActivity(this, 0, jumpIntent, 0));
        }
    }

    /**
     * 业务对象实体，此类会按照具体业务来是实现
     */
    public Class<? extends BaseBizObject> getBizObjectClass() {
        // Subclasses return their own BaseBizObject subtype so fastjson fills their extra fields
        // from exts.
        return BaseBizObject.class;
    }

    /**
     * 每条推送消息，可以通过此控制是否启用
     * 么有特殊logic的，直接return true
     */
    protected boolean notificationEnabled(AgooMessageBean agooMessageBean) {
        return true;
    }

    public void notify(String ticker, String title, String text, int id, PendingIntent pendingIntent) {

        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification mNF = generateNotification(ticker, title, text, pendingIntent);

        // Posting under an id already shown replaces that notification instead of adding another.
        mNM.notify(id, mNF);

    }

    public Notification generateNotification(String ticker, String title, String text, PendingIntent pendingIntent) {
        // Bitmask of Notification defaults; each switch read from the push singleton adds its
        // flag, so sound and lights on gives DEFAULT_SOUND | DEFAULT_LIGHTS.
        int defaults = 0;
        PushLibImpl pushLib = PushLibImpl.getInstance();
        if (pushLib.getSound()) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (pushLib.getVibrate()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (pushLib.getLights()) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }

        // Auto-cancel removes the notification when tapped, and the content intent opens the
        // chosen page.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setTicker(ticker)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(PushLibImpl.getInstance().getSmallIcon(this))
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(defaults)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
        int largeIconRes = PushLibImpl.getInstance().getLargeIcon(this);
        // A non-positive resource id means no large icon, so no bitmap is decoded.
        if (largeIconRes > 0) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), largeIconRes));
        }
        return mBuilder.build();
    }

    protected String getCurrentVersion() {
        return PushLibImpl.getInstance().getCurrentVersion(this);
    }

    /**
     * 触发apk升级检查
     */
    protected Intent getUpgradeIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName());
        intent.putExtra(TODO, UPDATE_CHECK);
        return intent;
    }

    /**
     * 打开指定url，url为空时回到首页
     */
    protected Intent getJumpIntent(final Context context, String url) {
        Intent intent;
        if (Util.isEmpty(url)) {
            String scheme = PushLibImpl.getInstance().getIntentScheme(context);
            String host = PushLibImpl.getInstance().getIntentHost(context);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://" + host + "/home.do"));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // First restricts the link to this app; if no activity here resolves it, the package
            // is cleared so any app, such as a browser, can open it.
            intent.setPackage(context.getPackageName());
            if (!isIntentAvailable(context, intent)) {
                intent.setPackage(null);
            }
        }
        // Every intent returned from here is marked as coming from a push.
        intent.putExtra("isFromPush", true);
        return intent;
    }

    public Intent getJumpIntent(Context context, String page, Map<String, String> param) {
        Intent intent;
        String scheme = PushLibImpl.getInstance().getIntentScheme(context) + "://" +
                PushLibImpl.getInstance().getIntentHost(context) + "/";
        if (!Util.isEmpty(page)) {
            StringBuilder sb = new StringBuilder(scheme);
            sb.append(page).append(".do").append("?");
            if (!Util.isEmpty(param)) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    if (!Util.isEmpty(entry.getValue())) {
                        sb.append(entry.getKey()).append("=").append(Util.encode(entry.getValue())).append("&");
                    }
                }
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
            intent.setPackage(context.getPackageName());
            intent.putExtra("isFromPush", true);
            // Returned only if an activity in this app handles it; otherwise control falls through
            // to the home page link, which has no package restriction.
            if (isIntentAvailable(context, intent)) {
                return intent;
            }
        }
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "home.do"));
        intent.putExtra("isFromPush", true);
        return intent;
    }


    protected static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.GET_ACTIVITIES);

        // Available when the query returns any matching activity.
        return !Util.isEmpty(list);
    }

    /**
     * Compares dot-separated numeric versions segment by segment and returns the difference of the
     * first unequal pair, not just -1, 0 or 1.
     */
    protected static int compareVersion(String version1, String version2) {
        if (Util.isEmpty(version1)) {
            // Both empty count as equal, and an empty version sorts below a non-empty one.
            return Util.isEmpty(version2) ? 0 : -1;
        } else if (Util.isEmpty(version2)) {
            return 1;
        }
        // A non-numeric segment such as 1-beta makes Integer.parseInt throw NumberFormatException.
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int maxLength = Math.max(versionArr1.length, versionArr2.length);
        for (int i = 0; i < maxLength; i++) {
            int t = 0;
            int count1 = 0;
            int count2 = 0;
            // A missing segment counts as 0, so 1.2 equals 1.2.0.
            if (i < versionArr1.length) {
                count1 = Integer.parseInt(versionArr1[i]);
            }
            if (i < versionArr2.length) {
                count2 = Integer.parseInt(versionArr2[i]);
            }
            // Segments compare numerically, not as text: 1.10 against 1.9 gives 10 - 9 = 1.
            t = count1 - count2;
            if (t != 0) {
                return t;
            }
        }
        return 0;
    }
}
