/*
 * Static entry point for push setup that does no work itself. Init, registration and
 * unregistration are packed as extras into an Intent carrying one of PushLibService's action
 * constants. That Intent is started as a service, whose onHandleIntent routes it to the
 * PushLibImpl singleton. Alias calls skip the service and call PushLibImpl directly on the
 * caller's thread. The shorter registerAgoo overloads fill in defaults and delegate down to the
 * full ten-argument form.
 */
package com.taobao.android.push;

import android.content.Context;
import android.content.Intent;

import com.taobao.auction.component.push.agoolib.Util;

/**
 * 消息推送, 只支持淘宝 Agoo.
 */
public class PushHelper {
    /**
     * Sends ACTION_INIT; the service stores a non-empty scheme and host in shared preferences and
     * applies the debug log level.
     */
    public static void init(Context context, String scheme, String host, boolean debug) {
        Intent intent = new Intent(context, PushLibService.class);
        intent.setAction(PushLibService.ACTION_INIT);
        intent.putExtra(PushLibService.EXTRA_INTENT_SCHEME, scheme);
        intent.putExtra(PushLibService.EXTRA_INTENT_HOST, host);
        intent.putExtra(PushLibService.EXTRA_DEBUG, debug);
        context.startService(intent);
    }

    /**
     * 启动 Agoo 注册.
     * @param context 上下文.
     * @param appKey 阿里百川 appKey.
     * @param mode 模式, 支持 0: TEST_SINGLE, 1: TEST, 2: PREVIEW, 3: RELEASE, 4: TAOBAO.
     * @param ttid ttid.
     */
    public static void registerAgoo(final Context context, final String appKey, final String ttid,
            final int mode) {
        // A null appSecret makes the full overload leave the secret extra out.
        registerAgoo(context, appKey, null, ttid, mode);
    }

    public static void registerAgoo(final Context context, final String appKey,
            final String appSecret, final String ttid, final int mode) {
        // Zero icons reach PushLibImpl, whose getSmallIcon then falls back to the application's
        // own icon.
        registerAgoo(context, appKey, appSecret, ttid, mode, 0, 0);
    }

    public static void registerAgoo(final Context context, final String appKey, final String ttid,
            final int mode, final int smallIcon) {
        registerAgoo(context, appKey, null, ttid, mode, smallIcon, 0);
    }

    public static void registerAgoo(final Context context, final String appKey,
            final String appSecret, final String ttid, final int mode, final int smallIcon) {
        registerAgoo(context, appKey, appSecret, ttid, mode, smallIcon, 0);
    }

    public static void registerAgoo(final Context context, final String appKey, final String appSecret,
            final String ttid, final int mode, final int smallIcon, final int largeIcon) {
        // Sound, vibration and lights all default to on.
        registerAgoo(context, appKey, appSecret, ttid, mode, smallIcon, largeIcon, true, true, true);
    }

    public static void registerAgoo(final Context context, final String appKey, final String appSecret,
            final String ttid, final int mode, final int smallIcon, final int largeIcon,
            final boolean sound, final boolean vibrate, final boolean lights) {
        Intent intent = new Intent(context, PushLibService.class);
        intent.setAction(PushLibService.ACTION_REGISTER);
        intent.putExtra(PushLibService.EXTRA_APP_KEY, appKey);
        // An empty secret is left out, so the service reads null and PushLibImpl uses the register
        // call without a secret.
        if (!Util.isEmpty(appSecret)) {
            intent.putExtra(PushLibService.EXTRA_APP_SECRET, appSecret);
        }
        intent.putExtra(PushLibService.EXTRA_TTID, ttid);
        // The raw int is sent; the service clamps it into 0..4 before picking a Mode.
        intent.putExtra(PushLibService.EXTRA_MODE, mode);
        intent.putExtra(PushLibService.EXTRA_SMALL_ICON, smallIcon);
        intent.putExtra(PushLibService.EXTRA_LARGE_ICON, largeIcon);
        intent.putExtra(PushLibService.EXTRA_SOUND, sound);
        intent.putExtra(PushLibService.EXTRA_VIBRATE, vibrate);
        intent.putExtra(PushLibService.EXTRA_LIGHTS, lights);
        context.startService(intent);
    }

    public static void unregisterAgoo(final Context context) {
        Intent intent = new Intent(context, PushLibService.class);
        intent.setAction(PushLibService.ACTION_UNREGISTER);
        context.startService(intent);
    }

    public static void setAlias(final Context context, final String alias) {
        // Runs at once on the caller's thread, not through the service; if the device is not
        // registered yet, the alias is kept until onRegistered.
        PushLibImpl.getInstance().setAlias(context, alias);
    }

    public static void removeAlias(final Context context) {
        // Also drops any alias still waiting for registration.
        PushLibImpl.getInstance().removeAlias(context);
    }

}
