/*
 * Wraps the login4android Login API as one shared instance for the app. init maps the project's
 * environment setting to a LoginEnvType and starts the library with single sign-on disabled. login
 * registers a broadcast receiver that passes each login, failure, cancel or logout broadcast first
 * to userCallBack, if set, and then to every entry in callBacks. autoLogin, loginWithCallback and
 * addLogoutCallback start a login or logout in the library and replace the queued callback, so at
 * most one queued callback is notified. init must run before login, because the receiver is
 * registered against the context that init stores.
 */
package taobao.auction.base.login;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import taobao.auction.base.util.L;

/**
 * 封装 {@link com.taobao.login4android.Login}，方便本项目使用。
 */
class TaobaoLogin implements ITaobaoLogin {

    /**
     * Created lazily by getInstance and kept for the life of the class.
     */
    private static ITaobaoLogin instance;
    // 该值可能为 null
    ILoginCallBack userCallBack;

    /**
     * When true, each broadcast is logged through L.debug before any callback runs.
     */
    boolean debug = false;

    /**
     * Application context set by init and used to register and unregister the receiver; it stays
     * null until init runs.
     */
    private Context context;
    /**
     * Written only while holding the monitor on this, and null when no receiver is registered.
     */
    private volatile BroadcastReceiver loginReceiver;

    /**
     * Guarded by lock; setCallBack is the only writer and clears the list before adding, so it
     * never holds more than one entry.
     */
    private final List<ILoginCallBack> callBacks = new LinkedList<ILoginCallBack>();
    /**
     * Guards callBacks only; receiver registration uses the monitor on this instead.
     */
    private final Object lock = new Object();

    private TaobaoLogin() {
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances.
     */
    public static synchronized ITaobaoLogin getInstance() {
        if (instance == null) {
            instance = new TaobaoLogin();
        }

        return instance;
    }

    @Override
    public ITaobaoLogin init(Application application, LoginConfig config) {
        // Both arguments are checked before any state changes, so a rejected call leaves the
        // context unset.
        if (application == null || config == null) {
            throw new IllegalArgumentException("application or config is null");
        }

        context = application.getApplicationContext();

        // ONLINE is the default and is kept when the config returns a null environment.
        LoginEnvType loginEnv = LoginEnvType.ONLINE;
        LoginConfig.Env env = config.getEnvironment();

        if (env != null) {
            switch (env) {
                case DAILY:
                    loginEnv = LoginEnvType.DEV;
                    break;
                case PRE_RELEASE:
                    loginEnv = LoginEnvType.PRE;
                    break;
                case RELEASE:
                    loginEnv = LoginEnvType.ONLINE;
                    break;
            }
        }

        // The anonymous provider returns false from needSsoLogin, which disables single sign-on.
        Login.init(context, config.getAppKey(), config.getTtid(), loginEnv, null, new DefaultTaobaoAppProvider() {
            @Override
            public boolean needSsoLogin() {
                return false;
            }
        });

        return this;
    }

    @Override
    public ITaobaoLogin setUIContext(LoginUIContext uiContext) {
        // Calls login first, which registers the receiver again, and then applies the appearance
        // only when uiContext is not null.
        login();

        if (uiContext != null) {
            uiContext.applyAppearance();
        }

        return this;
    }

    @Override
    public ITaobaoLogin login() {
        synchronized (this) {
            // The old receiver is removed before a new one is made; otherwise each call to login
            // would leave another receiver registered and every broadcast would reach the
            // callbacks more than once. The monitor is reentrant, so unregisterReceiver can lock
            // it again here.
            if (loginReceiver != null) {
                // 更新 receiver
                unregisterReceiver();
            }

            // Every handler runs in the same order: debug log, then userCallBack, then the queued
            // callbacks.
            loginReceiver = new DefaultLoginBroadcastReceiver(new LoginCallBack() {
                @Override
                public void onLoginSuccess() {
                    if (debug) {
                        L.debug("TaoBaoLogin", "NOTIFY_LOGIN_SUCCESS");
                    }

                    if (userCallBack != null) {
                        userCallBack.onLoginSuccess();
                    }

                    notifySuccess();
                }

                @Override
                public void onLoginFailed() {
                    if (debug) {
                        L.debug("TaoBaoLogin", "NOTIFY_LOGIN_FAILED");
                    }

                    if (userCallBack != null) {
                        userCallBack.onLoginFailed();
                    }

                    notifyFailed();
                }

                @Override
                public void onLoginCancel() {
                    if (debug) {
                        L.debug("TaoBaoLogin", "NOTIFY_LOGIN_CANCEL");
                    }

                    if (userCallBack != null) {
                        userCallBack.onLoginCancel();
                    }

                    notifyCancel();
                }

                @Override
                public void onLogout() {
                    if (debug) {
                        L.debug("TaoBaoLogin", "NOTIFY_LOGOUT");
                    }

                    if (userCallBack != null) {
                        userCallBack.onLogout();
                    }

                    notifyLogout();
                }
            });

            LoginBroadcastHelper.registerLoginReceiver(context, loginReceiver);
        }

        return this;
    }

    /**
     * A second call does nothing, because the null check skips it once loginReceiver has been
     * cleared.
     */
    private ITaobaoLogin unregisterReceiver() {
        synchronized (this) {
            if (loginReceiver != null) {
                LoginBroadcastHelper.unregisterLoginReceiver(context, loginReceiver);
                loginReceiver = null;
            }
        }

        return this;
    }

    @Override
    public void autoLogin(final ILoginCallBack callback) {
        // Passes false as the flag to Login.login; loginWithCallback passes true.
        doLogin(callback, false);
    }

    @Override
    public void loginWithCallback(final ILoginCallBack callback) {
        doLogin(callback, true);
    }

    /**
     * If a login is already in progress, the callback gets onInLogin and no new login starts.
     * Otherwise a non-null callback replaces the queued one before Login.login runs. A null
     * callback still starts the login and keeps the previous queued callback.
     */
    private void doLogin(final ILoginCallBack callback, boolean sso) {
        if (LoginStatus.isLogining()) {
            if (callback != null) {
                callback.onInLogin();
            }
        } else {
            if (callback != null) {
                setCallBack(callback);
            }

            Login.login(sso);
        }
    }

    @Override
    public void addLogoutCallback(final ILoginCallBack callback) {
        // Queues the callback and then asks Login to log out; the callback hears onLogout through
        // the receiver that login registered. Unlike doLogin, there is no check for a login in
        // progress.
        setCallBack(callback);

        Login.logout(null);
    }

    @Override
    public void logout() {
    }

    /**
     * A null callback is ignored. Otherwise the list is cleared, so only the newest callback,
     * wrapped in QueueLoginCallback, gets later events.
     */
    private void setCallBack(ILoginCallBack callback) {
        synchronized (lock) {
            if (callback != null) {
                callBacks.clear();
                callBacks.add(new QueueLoginCallback(callback));
            }
        }
    }

    /**
     * Returns a copy taken under lock. The notify loops can then run without the lock, and a
     * callback that calls setCallBack cannot change the list while it is being walked.
     */
    private List<ILoginCallBack> getCallBacks() {
        synchronized (lock) {
            return new ArrayList<ILoginCallBack>(callBacks);
        }
    }

    /**
     * Nothing removes a callback after it is notified, so the queued callback also receives later
     * broadcasts until it is replaced.
     */
    final void notifySuccess() {
        final List<ILoginCallBack> callBacks = getCallBacks();

        if (!callBacks.isEmpty()) {
            for (final ILoginCallBack callBack : callBacks) {
                callBack.onLoginSuccess();
            }
        }
    }

    final void notifyFailed() {
        final List<ILoginCallBack> callBacks = getCallBacks();

        if (!callBacks.isEmpty()) {
            for (final ILoginCallBack callBack : callBacks) {
                callBack.onLoginFailed();
            }
        }
    }

    final void notifyCancel() {
        final List<ILoginCallBack> callBacks = getCallBacks();

        if (!callBacks.isEmpty()) {
            for (final ILoginCallBack callBack : callBacks) {
                callBack.onLoginCancel();
            }
        }
    }

    final void notifyLogout() {
        final List<ILoginCallBack> callBacks = getCallBacks();

        if (!callBacks.isEmpty()) {
            for (final ILoginCallBack callBack : callBacks) {
                callBack.onLogout();
            }
        }
    }
}
