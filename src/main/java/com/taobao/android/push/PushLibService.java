/*
 * IntentService that receives the Intents built by PushHelper and turns their action and extras
 * into calls on the PushLibImpl singleton. IntentService handles each Intent in turn on one worker
 * thread, so init, register and unregister requests reach PushLibImpl in the order they were
 * started. Unknown actions are ignored. ACTION_SET_ALIAS and ACTION_REMOVE_ALIAS are handled here
 * as well, though PushHelper calls PushLibImpl directly for aliases.
 */
package com.taobao.android.push;

import android.app.IntentService;
import android.content.Intent;

import com.taobao.auction.component.push.agoolib.Util;

import org.android.agoo.client.Mode;

/**
 * 消息推送服务.
 */
public class PushLibService extends IntentService {

    /**
     * Action and extra names form the contract with PushHelper; both sides must use these same
     * constants.
     */
    public static final String ACTION_INIT = "com.taobao.android.pushlib.ACTION_INIT";
    public static final String EXTRA_DEBUG = "com.taobao.android.pushlib.EXTRA_DEBUG";
    public static final String EXTRA_INTENT_SCHEME = "com.taobao.android.pushlib.EXTRA_INTENT_SCHEME";
    public static final String EXTRA_INTENT_HOST = "com.taobao.android.pushlib.EXTRA_INTENT_HOST";

    public static final String ACTION_REGISTER = "com.taobao.android.pushlib.ACTION_REGISTER";
    public static final String EXTRA_APP_KEY = "com.taobao.android.pushlib.EXTRA_APP_KEY";
    public static final String EXTRA_APP_SECRET = "com.taobao.android.pushlib.EXTRA_APP_SECRET";
    public static final String EXTRA_TTID = "com.taobao.android.pushlib.EXTRA_TTID";
    public static final String EXTRA_MODE = "com.taobao.android.pushlib.EXTRA_MODE";
    public static final String EXTRA_SMALL_ICON = "com.taobao.android.pushlib.EXTRA_SMALL_ICON";
    public static final String EXTRA_LARGE_ICON = "com.taobao.android.pushlib.EXTRA_LARGE_ICON";
    public static final String EXTRA_SOUND = "com.taobao.android.pushlib.EXTRA_SOUND";
    public static final String EXTRA_VIBRATE = "com.taobao.android.pushlib.EXTRA_VIBRATE";
    public static final String EXTRA_LIGHTS = "com.taobao.android.pushlib.EXTRA_LIGHTS";

    public static final String ACTION_UNREGISTER = "com.taobao.android.pushlib.ACTION_UNREGISTER";

    public static final String ACTION_SET_ALIAS = "com.taobao.android.pushlib.ACTION_SET_ALIAS";
    public static final String EXTRA_ALIAS = "com.taobao.android.pushlib.EXTRA_ALIAS";

    public static final String ACTION_REMOVE_ALIAS = "com.taobao.android.pushlib.ACTION_REMOVE_ALIAS";

    /**
     * Mode indices carried in EXTRA_MODE; each one is the position of its Mode in MODES.
     */
    public static final int MODE_TEST_SINGLE = 0;
    public static final int MODE_TEST = 1;
    public static final int MODE_PREVIEW = 2;
    public static final int MODE_RELEASE = 3;
    public static final int MODE_TAOBAO = 4;

    /**
     * Order must match the MODE_ constants, since the clamped index reads this array directly.
     */
    private static final Mode[] MODES = new Mode[] {Mode.TEST_SINGLE, Mode.TEST, Mode.PREVIEW, Mode.RELEASE, Mode.TAOBAO};

    /**
     * The no-argument constructor lets the system create the service; the name labels its worker
     * thread.
     */
    public PushLibService() {
        super("PushLibService");
    }

    public PushLibService(final String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final String action = intent.getAction();
        if (ACTION_INIT.equals(action)) {
            String scheme = intent.getStringExtra(EXTRA_INTENT_SCHEME);
            String host = intent.getStringExtra(EXTRA_INTENT_HOST);
            boolean debug = intent.getBooleanExtra(EXTRA_DEBUG, false);
            // An empty scheme or host keeps any stored value; debug defaults to false and changes
            // the log level at once.
            PushLibImpl.getInstance().setIntentScheme(this, scheme);
            PushLibImpl.getInstance().setIntentHost(this, host);
            PushLibImpl.getInstance().setDebug(debug);
        } else if (ACTION_REGISTER.equals(action)) {
            final String appKey = intent.getStringExtra(EXTRA_APP_KEY);
            final String ttid = intent.getStringExtra(EXTRA_TTID);
            // Requests missing an app key or ttid are dropped without any error.
            if (!Util.isEmpty(appKey) && !Util.isEmpty(ttid)) {
                final String appSecret = intent.getStringExtra(EXTRA_APP_SECRET);
                // Defaults to MODE_TAOBAO when the extra is absent; out-of-range values clamp, for
                // example 7 to 4 (TAOBAO) and -1 to 0 (TEST_SINGLE).
                final int modeIndex = intent.getIntExtra(EXTRA_MODE, MODE_TAOBAO);
                // Clamp the requested mode into the range of MODES
                Mode mode = MODES[Math.max(0, Math.min(modeIndex, MODE_TAOBAO))];

                // Zero means no icon was given; PushLibImpl later uses the application icon in
                // place of a zero small icon.
                final int smallIcon = intent.getIntExtra(EXTRA_SMALL_ICON, 0);
                final int largeIcon = intent.getIntExtra(EXTRA_LARGE_ICON, 0);

                // Notification effects default to on when the extras are missing.
                final boolean sound = intent.getBooleanExtra(EXTRA_SOUND, true);
                final boolean vibrate = intent.getBooleanExtra(EXTRA_VIBRATE, true);
                final boolean lights = intent.getBooleanExtra(EXTRA_LIGHTS, true);

                PushLibImpl.getInstance()
                    .registerAgoo(this, appKey, appSecret, ttid, mode, smallIcon, largeIcon, sound, vibrate, lights);
            }
        } else if (ACTION_UNREGISTER.equals(action)) {
            PushLibImpl.getInstance().unregisterAgoo(this);
        } else if (ACTION_SET_ALIAS.equals(action)) {
            final String alias = intent.getStringExtra(EXTRA_ALIAS);
            // Empty or missing aliases are ignored here.
            if (!Util.isEmpty(alias)) {
                PushLibImpl.getInstance().setAlias(this, alias);
            }
        } else if (ACTION_REMOVE_ALIAS.equals(action)) {
            // Also clears any alias that was waiting for registration.
            PushLibImpl.getInstance().removeAlias(this);
        }
    }
}
