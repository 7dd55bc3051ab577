/*
 * Gives the app static entry points to the shared TaobaoLogin instance. init hands it the config
 * and UI context from AuctionLoginConfig. The other methods register SimpleLoginCallBack listeners
 * whose handlers keep Mtop sessions, analytics, caches and EventBus LoginEvent posts in step with
 * login state. Current login details are read through TaobaoLoginUserInfo and
 * AuctionLoginUserInfo.
 */
package taobao.auction.base.login;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.taobao.login4android.login.LoginController;

import de.greenrobot.event.EventBus;

import taobao.auction.base.cache.CacheHelper;
import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.network.model.LoginEvent;
import taobao.auction.base.network.model.User;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;

/**
 * 淘宝登录相关封装
 */
public class AuctionLoginHelper {
    public static void init(Application app) {
        TaobaoLogin.getInstance().init(app, AuctionLoginConfig.getLoginConfig());
        TaobaoLogin.getInstance().setUIContext(AuctionLoginConfig.getLoginUIContext());
    }

    /**
     * 登陆态是否有效
     *
     * @return true 已经登陆，false 未登陆
     */
    public static boolean isLoggedIn() {
        return TaobaoLoginUserInfo.isSessionValid();
    }


    /**
     * Only NOTIFY_LOGOUT does work. Subscribers get LoginEvent(1) and the callback runs before the
     * Mtop session and analytics account are cleared. The UserContactManager entry is then removed
     * from both the in-memory default cache and CacheHelper. A null callback skips only its own
     * step.
     */
    public static void addLogoutCallback(final Runnable callback) {
        TaobaoLogin.getInstance().addLogoutCallback(new SimpleLoginCallBack() {
            @Override
            public void onAction(LoginAction action) {
                super.onAction(action);
                if (action == LoginAction.NOTIFY_LOGOUT) {
                    EventBus.getDefault().post(new LoginEvent(1));
                    if (callback != null) {
                        callback.run();
                    }
                    MtopEnv.mtop.logout();
                    PMAnalytics.clearUserAccount();
                    CacheManager.getInstance().getDefaultCache().remove("UserContactManager");
                    CacheHelper.getInstance(AppEnv.getContext()).remove("UserContactManager");
                }
            }
        });
    }

    /**
     * Success registers the session with Mtop first, then posts LoginEvent(2) and runs
     * callbackSuc, so the requests they start carry the new session. onFinish runs for failed,
     * cancel, logout and in-login actions, but not after success.
     */
    public static void loginWithCallback(final Runnable callbackSuc, final Runnable onFinish) {
        TaobaoLogin.getInstance().loginWithCallback(new SimpleLoginCallBack() {
            @Override
            public void onLoginSuccess() {
                MtopEnv.mtop.registerSessionInfo(AuctionLoginUserInfo.getInstance().getSid(), AuctionLoginUserInfo.getInstance().getEcode(), AuctionLoginUserInfo.getInstance().getUserId());
                EventBus.getDefault().post(new LoginEvent(2));
                if (callbackSuc != null) {
                    callbackSuc.run();
                }
                // The analytics account is set only after subscribers and callbackSuc have run.
                PMAnalytics.setUserAccount(AuctionLoginUserInfo.getInstance().getNick(), AuctionLoginUserInfo.getInstance().getUserId());

            }

            @Override
            public void onAction(LoginAction action) {
                super.onAction(action);
                // A failed login shows a toast and opens the login page, and a cancel posts
                // LoginEvent(3). onFinish then runs for each action that reaches here, including
                // the failure that just opened the page.
                if (action == LoginAction.NOTIFY_LOGIN_FAILED) {
                    Toast.makeText(AppEnv.getContext(), "自动登录失败，请尝试手动登录", Toast.LENGTH_SHORT).show();
                    LoginController.getInstance().openLoginPage(AppEnv.getContext());
                }
                if (action == LoginAction.NOTIFY_LOGIN_CANCEL) {
                    EventBus.getDefault().post(new LoginEvent(3));
                }
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
    }

    /**
     * A null class is ignored, which leaves any fragment set earlier in place.
     */
    public static void setLoginFragment(Class<? extends Fragment> clzFragment) {
        if (clzFragment != null) {
            AliUserLogin.mAppreanceExtentions.setFullyCustomizeLoginFragment(clzFragment);
        }
    }

    /**
     * 获得当前登陆用户，如果返回null,说明未登陆
     *
     * @return 当前用户，未登陆返回null
     */
    public static User getCurrentUser() {
        // Builds a new User from the current session on each call, reading the five fields one by
        // one from AuctionLoginUserInfo.
        if (isLoggedIn()) {
            User user = new User();
            user.sid = AuctionLoginUserInfo.getInstance().getSid();
            user.ecode = AuctionLoginUserInfo.getInstance().getEcode();
            user.nick = AuctionLoginUserInfo.getInstance().getNick();
            user.userId = AuctionLoginUserInfo.getInstance().getUserId();
            user.headPic = AuctionLoginUserInfo.getInstance().getHeadPic();

            return user;
        }
        return null;
    }


    /**
     * 淘宝登出
     */
    public static void logout() {
        // Registers a logout listener with no extra runnable, so the cleanup in addLogoutCallback
        // runs when a logout notification arrives.
        addLogoutCallback(null);
    }

    /**
     * 淘宝登陆
     */
    public static void login() {
        TaobaoLogin.getInstance().login();
    }

    /**
     * 自动登陆，成功后执行callback
     */
    public static void autoLogin(final Runnable callback) {
        // callback runs only from onLoginSuccess. Every other notification, including
        // NOTIFY_IS_IN_LOGIN, only logs the failure message.
        TaobaoLogin.getInstance().autoLogin(new SimpleLoginCallBack() {
            @Override
            public void onLoginSuccess() {
                L.debug("自动登录成功...");
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAction(LoginAction action) {
                L.debug("自动登录失败...");
            }
        });
    }
}
