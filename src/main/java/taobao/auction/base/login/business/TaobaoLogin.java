/*
 * Wraps the login4android Login library as a process-wide singleton. init configures the library,
 * setUIContext registers a broadcast receiver and shows the login UI, and login or addCallback
 * start a login. Callers queue ILoginCallBack listeners in a locked list. Each login broadcast
 * (success, failure, cancel or logout) reaches the receiver, which notifies the single callback
 * field and then drains the queue, so a queued listener hears at most one event. init must run
 * first, because the receiver is registered against the context that init stores.
 */
package taobao.auction.base.login.business;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.RunQueueContext;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TaobaoLogin implements ITaobaoLogin {

    private static ITaobaoLogin instance;
    private TaobaoLogin(){}

    /**
     * Lazily creates the single instance; synchronized so two threads racing on first use cannot
     * build two instances, each with its own receiver and queue.
     */
    public synchronized static ITaobaoLogin getInstance() {
        if(instance == null) {
            instance = new TaobaoLogin();
        }
        return instance;
    }

    /**
     * Application context set by init; null until then, and registerReceiver passes it to
     * LoginBroadcastHelper.
     */
    private Context context;

    boolean logEnabled = false;
    /**
     * Standalone listener told of every broadcast before the queued ones; unlike the queue it is
     * not emptied after an event, and clearCallback or removeCallback drop it.
     */
    ILoginCallBack callback;
    /**
     * Wrapped listeners waiting for the next login event; guarded by callbackLock and emptied by
     * takeCallbacks.
     */
    private final List<ILoginCallBack> callbacks = new LinkedList<ILoginCallBack>();
    private final Object callbackLock = new Object();

    @Override
    public ITaobaoLogin init(Application application, LoginConfig config) {

        if(application==null || config==null) {
            throw new IllegalArgumentException("application or config is null");
        }
        this.context = application.getApplicationContext();
        // Starts at ONLINE, so a null env and RELEASE both select it, while DAILY maps to DEV and
        // PRE_RELEASE to PRE.
        LoginEnvType envType = LoginEnvType.ONLINE;
        LoginConfig.Env env = config.getEnv();
        if(env!=null) {
            switch (env) {
                case DAILY:
                    envType = LoginEnvType.DEV;
                    break;
                case PRE_RELEASE:
                    envType = LoginEnvType.PRE;
                    break;
                case RELEASE:
                    envType = LoginEnvType.ONLINE;
                    break;
            }
        }
        Login.init(context, config.getAppKey(), config.getAppSecret(), envType);
        return this;
    }

    @Override
    public ITaobaoLogin setUIContext(LoginUIContext context) {
        // Registering here replaces any earlier receiver, so repeated calls still leave one
        // receiver and each event is delivered once; the UI is shown afterwards so its result
        // already has a listener.
        registerReceiver();
        if(context!=null) {
            context.showLoginUI();
        }
        return this;
    }

    public ITaobaoLogin clearCallback() {
        this.callback = null;
        return this;
    }

    private volatile BroadcastReceiver receiver;
    public synchronized ITaobaoLogin registerReceiver() {
        // The previous receiver is unregistered first; keeping both would deliver every broadcast
        // twice, and the second delivery would find the queue already drained.
        if(receiver!=null) {
            unregisterReceiver();
        }
        receiver = new DefaultLoginBroadcastReceiver(new LoginCallBack(){
            @Override
            public void onLoginSuccess() {
                if(logEnabled) {
                    Log.d("TaoBaoLogin", "NOTIFY_LOGIN_SUCCESS");
                }
                if(callback!=null) {
                    callback.onLoginSuccess();
                }
                // Order per event: optional debug log, then the standalone callback, then the
                // queued listeners, which the drain removes.
                TaobaoLogin.this.onLoginSuccess();
            }
            @Override
            public void onLoginFailed() {
                if(logEnabled) {
                    Log.d("TaoBaoLogin", "NOTIFY_LOGIN_FAILED");
                }
                if(callback!=null) {
                    callback.onLoginFailed();
                }
                TaobaoLogin.this.onLoginFailed();
            }
            @Override
            public void onLoginCancel() {
                if(logEnabled) {
                    Log.d("TaoBaoLogin", "NOTIFY_LOGIN_CANCEL");
                }
                if(callback!=null) {
                    callback.onLoginCancel();
                }
                TaobaoLogin.this.onLoginCancel();
            }
            @Override
            public void onLogout() {
                if(logEnabled) {
                    Log.d("TaoBaoLogin", "NOTIFY_LOGOUT");
                }
                if(callback!=null) {
                    callback.onLogout();
                }
                TaobaoLogin.this.onLogout();
            }
        });
        LoginBroadcastHelper.registerLoginReceiver(context, receiver);
        return this;
    }

    /**
     * Does nothing when no receiver is registered, and clears the field so a later
     * registerReceiver starts fresh.
     */
    private synchronized ITaobaoLogin unregisterReceiver() {
        if(receiver!=null) {
            LoginBroadcastHelper.unregisterLoginReceiver(context, receiver);
            receiver = null;
        }
        return this;
    }

    @Override
    public void addCallback(ILoginCallBack callback) {
        this.loginInternal(callback, false);
    }

    @Override
    public void removeCallback(ILoginCallBack callback) {
        // The standalone field is compared by reference, but queued entries are matched by equals
        // on the wrapped delegate, so every queued copy of the same listener is removed.
        if(this.callback == callback) {
            this.callback = null;
        }
        synchronized (callbackLock) {
            Iterator<ILoginCallBack> it = callbacks.iterator();
            while (it.hasNext()) {
                if (((QueueLoginCallback) it.next()).delegate.equals(callback)) {
                    it.remove();
                }
            }
        }
    }

    private void loginInternal(ILoginCallBack callback, boolean toast) {
        // While a login is running the callback only gets onIsInLogin, is not queued, and no
        // second login starts; otherwise it is queued before Login.login so the result broadcast
        // finds it.
        if(LoginStatus.isLogining()) {
            if(callback!=null) {
                callback.onIsInLogin();
            }
        } else {
            if(callback!=null) {
                addCallback2(callback);
            }
            Login.login(toast);
        }
    }

    @Override
    public void addCallbackOnce(ILoginCallBack callback) {
        // Queued first, then Login.logout(null) is posted to the main dispatch queue, so the
        // listener is drained by whichever login event reaches the receiver next.
        this.addCallback2(callback);
        RunQueueContext runQueueContext = new RunQueueContext(DispatchUtil.getMainQueue());
        runQueueContext.run(new Runnable() {
            @Override
            public void run() {
                Login.logout(null);
            }
        });
    }

    @Override
    public void login() {
        // Starts a login with the login UI. The receiver and the callbacks stay in place, so its
        // result is delivered.
        this.loginInternal(null, true);
    }

    private void addCallback2(ILoginCallBack option) {
        synchronized (callbackLock) {
            // A null listener is ignored; each other listener is wrapped in a QueueLoginCallback,
            // and the same listener added twice is queued twice.
            if (option != null) {
                callbacks.add(new QueueLoginCallback(option));
            }
        }
    }

    private List<ILoginCallBack> takeCallbacks() {
        synchronized (callbackLock) {
            // Copies and clears under the lock, so each queued listener is delivered once and
            // listeners run without holding callbackLock; a listener that queues itself again
            // lands in the fresh list and waits for the next event.
            List<ILoginCallBack> cached = new ArrayList<ILoginCallBack>(callbacks);
            callbacks.clear();
            return cached;
        }
    }

    /**
     * Example: with A and B queued, a success broadcast calls A then B in insertion order and
     * empties the queue, so a later cancel reaches neither; the other three handlers drain the
     * same way.
     */
    final void onLoginSuccess(){
        List<ILoginCallBack> callbacks = takeCallbacks();
        if(callbacks.isEmpty()) return ;
        for(ILoginCallBack callback : callbacks) {
            callback.onLoginSuccess();
        }
    }

    final void onLoginFailed(){
        List<ILoginCallBack> callbacks = takeCallbacks();
        if(callbacks.isEmpty()) return ;
        for(ILoginCallBack callback : callbacks) {
            callback.onLoginFailed();
        }
    }

    final void onLoginCancel(){
        List<ILoginCallBack> callbacks = takeCallbacks();
        if(callbacks.isEmpty()) return ;
        for(ILoginCallBack callback : callbacks) {
            callback.onLoginCancel();
        }
    }

    final void onLogout(){
        List<ILoginCallBack> callbacks = takeCallbacks();
        if(callbacks.isEmpty()) return ;
        for(ILoginCallBack callback : callbacks) {
            callback.onLogout();
        }
    }

}
