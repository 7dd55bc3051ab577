/*
 * Eagerly created singleton that starts update checks. It builds an UpdateDelegate describing this
 * app and passes it, with a callback and a context, to the UpdateManager. check and
 * checkUpdateWithToast both end in checkUpdate with a new UpdateCallback.
 */
package com.taobao.auction.component.update.mtl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.UpdateManager;
import com.taobao.auction.component.update.mtl.utils.LoggerServiceProxy;
import com.taobao.common.component.update.IUpdateChecker;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.L;

/**
 *
 *
 *出口类，单例，通过getInstance获取
 */
public class UpdateCheckerImplByMTL implements IUpdateChecker {


    private static UpdateCheckerImplByMTL instance = new UpdateCheckerImplByMTL();
    private static final String TAG = UpdateCheckerImplByMTL.class.getSimpleName();

    private UpdateCheckerImplByMTL() {

    }
    public static UpdateCheckerImplByMTL getInstance() {
        return instance;
    }


    /**
     * 初始化第三方服务代理，包含log
     */
    public void initLogger(Context context) {
        ServiceProxyFactory.a(new LoggerServiceProxy(context));
    }

    /**
     * 在需要更新的地方调用
     */
    public void checkUpdate(Context ctx, IUpdateCallback callback) {
        // Null input only logs and returns, so no check is started.
        if (ctx == null || callback == null) {
            L.e("Update4MTL", "execute: input params is invalid, callback: " + callback);
            return;
        }

        // The delegate carries the fixed group name, a config value as the name and the current
        // version name. The delegate, the callback and the context are passed to the UpdateManager
        // in that order.
        UpdateManager.a().a(new UpdateDelegate.Builder("auctionplatform4android", AppEnv.getConfigValue(8), AppEnv.getVersionName()).build())
                .a(callback)
                .a(ctx);

    }

    /**
     * 在需要更新的地方调用
     */
    public void checkUpdateWithToast(Context ctx, boolean show) {
        checkUpdate(ctx, new UpdateCallback(show));
    }

    /**
     * The Activity serves as the Context, which UpdateCallback also uses to build its dialogs.
     */
    @Override
    public void check(@NonNull final Activity activity, boolean toast) {
        checkUpdateWithToast(activity, toast);
    }
}
